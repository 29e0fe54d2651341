/* Stand-in for the shared framework's textual view manager contract. */
package com.mia.view.text;

/**
 * Manages what the textual views of a frame share, such as the find/replace dialog.
 */
public interface TextualViewManager {

	/**
	 * Called when the frame closes, so the manager can hand its state back (e.g. the find
	 * settings).
	 */
	void close();
}
