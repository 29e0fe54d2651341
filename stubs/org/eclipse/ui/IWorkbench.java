/* Stand-in for the workbench. */
package org.eclipse.ui;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The workbench: its display and its help system.
 */
public interface IWorkbench {

	public Display getDisplay();

	public IWorkbenchHelpSystem getHelpSystem();
}
