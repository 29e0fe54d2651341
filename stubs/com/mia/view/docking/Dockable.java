/* Stand-in for the shared framework's dockable view. */
package com.mia.view.docking;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A view that can be docked in a {@link DockingPort}: a component with a title and an icon,
 * which the port shows on the view's tab.
 */
public class Dockable {

	/*
	 * Private attributes
	 */
	private Icon icon;
	private String title;
	private Component content;
	/* The port the view is docked in, or null */
	private DockingPort port;

	public Dockable(Icon icon, String title, Component content) {
		this.icon = icon;
		this.title = title;
		this.content = content;
	}

	public Dockable(String title, JComponent content) {
		this(null, title, content);
	}

	/*
	 * Accessors
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		if (port != null) {
			port.updateTab(this);
		}
	}

	Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
		if (port != null) {
			port.updateTab(this);
		}
	}

	Component getContent() {
		return content;
	}

	DockingPort getPort() {
		return port;
	}

	void setPort(DockingPort port) {
		this.port = port;
	}

	/*
	 * Printable methods
	 */
	public String toString() {
		return String.valueOf(title);
	}
}
