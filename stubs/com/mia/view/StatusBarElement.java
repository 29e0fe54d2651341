/* Stand-in for the shared framework's status bar element. */
package com.mia.view;

import java.beans.PropertyChangeListener;

/**
 * An element shown in the status bar. The status bar shows {@link #toString()}, which is the
 * element's own text unless a subclass says otherwise, and listens to the element's property
 * changes to refresh it.
 */
public abstract class StatusBarElement {

	/*
	 * Private attributes
	 */
	private Object element;

	/**
	 * @param element the element whose text appears
	 * @param historyElement the history entry of the element, or null; not kept
	 */
	public StatusBarElement(Object element, HistoryElement historyElement) {
		this.element = element;
	}

	/*
	 * Accessors
	 */
	protected Object getElement() {
		return element;
	}

	/*
	 * Listeners
	 */
	public abstract void addPropertyChangeListener(PropertyChangeListener listener);

	public abstract void removePropertyChangeListener(PropertyChangeListener listener);

	/*
	 * Printable methods
	 */
	public String toString() {
		return String.valueOf(getElement());
	}
}
