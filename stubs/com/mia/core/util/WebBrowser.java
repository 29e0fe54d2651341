/* Stand-in for the shared framework's web browser launcher. */
package com.mia.core.util;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Shows a page in the desktop's web browser.
 */
public final class WebBrowser {

	private WebBrowser() {
	}

	/**
	 * Opens the URL, or the file at the path, in the desktop's browser.
	 * @throws UnsupportedOperationException when the desktop offers no browsing
	 * @throws IOException when the browser cannot be launched
	 */
	public static void displayURL(String url) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			throw new UnsupportedOperationException("The desktop cannot browse " + url);
		Desktop.getDesktop().browse(toURI(url));
	}

	/*
	 * Private methods
	 */

	/**
	 * A string with a scheme of two letters or more ("http:", "file:") is taken as a URI; anything
	 * else, a drive letter included, as a file path.
	 */
	private static URI toURI(String url) {
		try {
			URI uri = new URI(url);
			if (uri.getScheme() != null && uri.getScheme().length() > 1)
				return uri;
		} catch (URISyntaxException e) {
			// not a URI: a file path
		}
		return new File(url).getAbsoluteFile().toURI();
	}
}
