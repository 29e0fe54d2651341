/* Stand-in for the shared framework's docked console panel. */
package com.mia.view.console;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * One panel holding the docked consoles, one tab each.
 */
public class DockableConsoleSet extends JPanel {
	private static final long serialVersionUID = 1L;

	/*
	 * Private attributes
	 */
	private JTabbedPane tabbedPane;

	public DockableConsoleSet() {
		super(new BorderLayout());
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		add(tabbedPane, BorderLayout.CENTER);
		setPreferredSize(new Dimension(600, 160));
	}

	/**
	 * Adds a new console as a tab with the given title.
	 * @return the new console
	 */
	public DockableConsole addConsole(String title) {
		return new DockableConsole(tabbedPane, title);
	}
}
