/* Stand-in for the shared framework's docking view. */
package com.mia.view;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * The central area of a frame, where the docking ports are laid out. Components go into
 * {@link #getContentPane()}, which has a BorderLayout.
 */
public class DockingView extends JPanel {
	private static final long serialVersionUID = 1L;

	/*
	 * Private attributes
	 */
	private JPanel contentPane;

	public DockingView() {
		super(new BorderLayout());
		contentPane = new JPanel(new BorderLayout());
		add(contentPane, BorderLayout.CENTER);
	}

	public Container getContentPane() {
		return contentPane;
	}
}
