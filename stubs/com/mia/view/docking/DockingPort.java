/* Stand-in for the shared framework's docking port. */
package com.mia.view.docking;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane of {@link Dockable}s, one tab per view, titled with the view's title. The owner
 * is the window or docking view the port lies in; it is laid out again when the port's views
 * change.
 */
public class DockingPort extends JTabbedPane {
	private static final long serialVersionUID = 1L;

	/*
	 * Private attributes
	 */
	private Container owner;
	/* The docked views, in tab order */
	private List dockables = new ArrayList();

	public DockingPort(Container owner) {
		super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
		this.owner = owner;
	}

	/*
	 * Public methods
	 */

	/**
	 * Docks the view in a new last tab. A view docked elsewhere leaves its former port.
	 */
	public void add(Dockable dockable) {
		if (dockable.getPort() == this) {
			return;
		}
		if (dockable.getPort() != null) {
			dockable.getPort().removeDockable(dockable);
		}
		dockables.add(dockable);
		dockable.setPort(this);
		addTab(dockable.getTitle(), dockable.getIcon(), dockable.getContent());
		relayout();
	}

	public void removeAllDockables() {
		for (Iterator i = dockables.iterator(); i.hasNext();) {
			((Dockable) i.next()).setPort(null);
		}
		dockables.clear();
		removeAll();
		relayout();
	}

	/**
	 * @return the view of the selected tab, or null when the port is empty
	 */
	public Dockable getSelectedDockable() {
		int index = getSelectedIndex();
		if (index < 0 || index >= dockables.size()) {
			return null;
		}
		return (Dockable) dockables.get(index);
	}

	/**
	 * Selects the first view with the given title; nothing changes when there is none.
	 */
	public void setSelectedDockable(String title) {
		for (int i = 0; i < dockables.size(); i++) {
			String dockableTitle = ((Dockable) dockables.get(i)).getTitle();
			if (dockableTitle == null ? title == null : dockableTitle.equals(title)) {
				setSelectedIndex(i);
				return;
			}
		}
	}

	/*
	 * Package methods
	 */
	void updateTab(Dockable dockable) {
		int index = dockables.indexOf(dockable);
		if (index >= 0) {
			setTitleAt(index, dockable.getTitle());
			setIconAt(index, dockable.getIcon());
		}
	}

	/*
	 * Private methods
	 */
	private void removeDockable(Dockable dockable) {
		int index = dockables.indexOf(dockable);
		if (index >= 0) {
			dockables.remove(index);
			removeTabAt(index);
			dockable.setPort(null);
			relayout();
		}
	}

	private void relayout() {
		revalidate();
		repaint();
		if (owner != null) {
			owner.validate();
		}
	}
}
