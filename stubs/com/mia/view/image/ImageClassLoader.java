/* Stand-in for the shared framework's image resource loader. */
package com.mia.view.image;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads images from the class path, from a folder next to an anchor class. A name without an
 * extension takes the default one.
 */
public class ImageClassLoader {

	/*
	 * Private attributes
	 */
	private Class anchor;
	private String folder;
	private String defaultExtension;

	/**
	 * @param anchor the class the folder is relative to
	 * @param folder the folder of the images, relative to the anchor's package
	 * @param defaultExtension the extension given to names that have none, without the dot
	 */
	public ImageClassLoader(Class anchor, String folder, String defaultExtension) {
		this.anchor = anchor;
		this.folder = folder;
		this.defaultExtension = defaultExtension;
	}

	/**
	 * @return the image of the given name, described by that name
	 * @throws IllegalArgumentException when there is no such image
	 */
	public ImageIcon load(String name) {
		String path = folder + "/" + name + (hasExtension(name) ? "" : "." + defaultExtension);
		URL url = anchor.getResource(path);
		if (url == null) {
			throw new IllegalArgumentException("No image " + path + " next to " + anchor.getName());
		}
		return new ImageIcon(url, name);
	}

	/*
	 * Private methods
	 */
	private static boolean hasExtension(String name) {
		return name.lastIndexOf('.') > name.lastIndexOf('/');
	}
}
