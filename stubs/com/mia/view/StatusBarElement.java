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
	private HistoryElement historyElement;

	/**
	 * @param element the element whose text appears
	 * @param historyElement the history entry of the element, or null
	 */
	public StatusBarElement(Object element, HistoryElement historyElement) {
		this.element = element;
		this.historyElement = historyElement;
	}

	/*
	 * Accessors
	 */
	protected Object getElement() {
		return element;
	}

	protected HistoryElement getHistoryElement() {
		return historyElement;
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
