/* Stand-in for the shared framework's textual view contract. */
package com.mia.view.text;

/**
 * A view editing text. Only its save scopes are used here.
 */
public interface TextualView {

	/**
	 * What a save covers: the edited element alone, or every modified element.
	 */
	enum SaveScope {
		CURRENT, ALL
	}
}
