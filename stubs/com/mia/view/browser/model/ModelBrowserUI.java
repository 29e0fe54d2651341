/* Stand-in for the shared framework's model browser layout state. */
package com.mia.view.browser.model;

/**
 * <code>ModelBrowserUI</code> keeps the layout of a model browser: where its split dividers are,
 * so that another browser can be laid out the same way. A negative location means "not known".
 */
public class ModelBrowserUI {

	/**
	 * The divider between the class view and the rest of the browser.
	 */
	private int classDividerLocation;

	/**
	 * The divider between the object view and the attribute view.
	 */
	private int attributeDividerLocation;

	ModelBrowserUI(int classDividerLocation, int attributeDividerLocation) {
		this.classDividerLocation = classDividerLocation;
		this.attributeDividerLocation = attributeDividerLocation;
	}

	int getClassDividerLocation() {
		return classDividerLocation;
	}

	int getAttributeDividerLocation() {
		return attributeDividerLocation;
	}
}
