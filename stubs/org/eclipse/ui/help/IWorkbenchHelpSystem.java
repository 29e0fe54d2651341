/* Stand-in for the workbench help system. */
package org.eclipse.ui.help;

/**
 * Displays help resources.
 */
public interface IWorkbenchHelpSystem {

	/**
	 * @param href the resource, as "/<plug-in id>/<path>"
	 */
	public void displayHelpResource(String href);
}
