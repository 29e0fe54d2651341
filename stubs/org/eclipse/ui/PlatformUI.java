/* Stand-in for the workbench's entry point. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Gives the workbench, created on first use. Its help system prints each resource it is asked to
 * display on the standard output, one line each.
 */
public final class PlatformUI {

	/*
	 * Private attributes
	 */
	private static IWorkbench workbench;

	private PlatformUI() {
	}

	/*
	 * Public methods
	 */
	public static synchronized IWorkbench getWorkbench() {
		if (workbench == null) {
			final Display display = new Display();
			final IWorkbenchHelpSystem helpSystem = new IWorkbenchHelpSystem() {
				public void displayHelpResource(String href) {
					System.out.println(href);
				}
			};
			workbench = new IWorkbench() {
				public Display getDisplay() {
					return display;
				}

				public IWorkbenchHelpSystem getHelpSystem() {
					return helpSystem;
				}
			};
		}
		return workbench;
	}
}
