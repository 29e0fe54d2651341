/* Stand-in for the shared framework's navigation history base class. */
package com.mia.view;

import java.util.List;

/**
 * Holds the current position in a browser-style history and the back and forward tests.
 * Subclasses own the list of entries.
 */
public abstract class AbstractHistoryManager {

	/*
	 * Private attributes
	 */
	private int currentIndex = -1;

	/*
	 * Accessors
	 */
	protected int getCurrentIndex() {
		return currentIndex;
	}

	protected void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	protected abstract List getElements();

	/*
	 * Navigation
	 */
	protected int firstBack() {
		return getCurrentIndex() - 1;
	}

	protected int firstForward() {
		return getCurrentIndex() + 1;
	}

	/*
	 * Testing methods
	 */
	public boolean canGoBack() {
		return firstBack() >= 0 && firstBack() < getElements().size();
	}

	public boolean canMoveForward() {
		return firstForward() < getElements().size();
	}
}
