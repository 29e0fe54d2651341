/* Stand-in for the shared framework's Swing helpers. */
package com.mia.view;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * Small helpers shared by the views.
 */
public class SwingUtil {

	private SwingUtil() {
		super();
	}

	/**
	 * Shows the popup where the mouse event happened.
	 */
	public static void showPopup(JPopupMenu popup, MouseEvent e) {
		if (popup == null || popup.getComponentCount() == 0) {
			return;
		}
		popup.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Shows the dialog modally: the call returns once the dialog is hidden.
	 */
	public static void showDialog(Dialog dialog) {
		if (!dialog.isModal()) {
			dialog.setModal(true);
		}
		if (dialog.getWidth() == 0 || dialog.getHeight() == 0) {
			dialog.pack();
			dialog.setLocationRelativeTo(dialog.getOwner());
		}
		dialog.setVisible(true);
	}

	/**
	 * @return a borderless split pane with continuous layout and one-touch expansion
	 */
	public static JSplitPane createJSplitPane(int orientation, Component first, Component second) {
		JSplitPane splitPane = new JSplitPane(orientation, true, first, second);
		splitPane.setOneTouchExpandable(true);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		return splitPane;
	}

	public static void setJToolBarRollover(JToolBar toolBar, boolean rollover) {
		toolBar.setRollover(rollover);
	}
}
