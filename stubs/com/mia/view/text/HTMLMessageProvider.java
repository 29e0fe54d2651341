/* Stand-in for the shared framework's HTML message contract. */
package com.mia.view.text;

/**
 * Provides an HTML message whose links the provider itself follows.
 */
public interface HTMLMessageProvider {

	/**
	 * @return the message, in HTML
	 */
	String getMessage();

	/**
	 * Follows a link of the message.
	 * @param description the link's target, as written in the message
	 */
	void openLink(String description);
}
