/* Stand-in for the shared framework's textual view manager base class. */
package com.mia.view.text;

import com.mia.view.CommonFrame;

/**
 * Base of the textual view managers: it holds the frame, and subclasses own the find/replace
 * dialog, made on first use.
 */
public abstract class AbstractTextualViewManager implements TextualViewManager {

	/*
	 * Private attributes
	 */
	private CommonFrame frame;

	public AbstractTextualViewManager(CommonFrame frame) {
		this.frame = frame;
	}

	/*
	 * Accessors
	 */
	protected CommonFrame getFrame() {
		return frame;
	}

	/**
	 * @return true once the find/replace dialog has been made
	 */
	protected abstract boolean hasFindReplaceDialog();

	/**
	 * @return the find/replace dialog, made on first call
	 */
	protected abstract FindReplaceDialog getFindReplaceDialog();
}
