/* Stand-in for the shared framework's image cache. */
package com.mia.view.image;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

/**
 * A cache of icons by name. The plain, disabled (greyed) and merged icons are each made once and
 * then kept.
 */
public class ImageRegistry {

	/*
	 * Private constants
	 */
	private static final String DISABLED_PREFIX = "disabled:";
	private static final String MERGED_PREFIX = "merged:";

	/*
	 * Private attributes
	 */
	private ImageClassLoader loader;
	private Map icons = new HashMap();

	public ImageRegistry(ImageClassLoader loader) {
		this.loader = loader;
	}

	/*
	 * Public methods
	 */

	/**
	 * @return the icon of the given name
	 */
	public synchronized ImageIcon get(String name) {
		ImageIcon icon = (ImageIcon) icons.get(name);
		if (icon == null) {
			icon = loader.load(name);
			icons.put(name, icon);
		}
		return icon;
	}

	/**
	 * @return the greyed version of the icon of the given name
	 */
	public synchronized ImageIcon getDisabled(String name) {
		String key = DISABLED_PREFIX + name;
		ImageIcon icon = (ImageIcon) icons.get(key);
		if (icon == null) {
			icon = createDisabled(get(name));
			icons.put(key, icon);
		}
		return icon;
	}

	/**
	 * @param names the base icon first, then the overlays, drawn over it in this order
	 * @return the merged icon
	 */
	public synchronized ImageIcon getMerged(String[] names) {
		StringBuilder key = new StringBuilder(MERGED_PREFIX);
		for (int i = 0; i < names.length; i++) {
			if (i > 0) {
				key.append('+');
			}
			key.append(names[i]);
		}
		ImageIcon icon = (ImageIcon) icons.get(key.toString());
		if (icon == null) {
			icon = get(names[0]);
			for (int i = 1; i < names.length; i++) {
				icon = createMerged(icon, get(names[i]));
			}
			icons.put(key.toString(), icon);
		}
		return icon;
	}

	/**
	 * @return a greyed copy of the icon, described as "disabled " and its description
	 */
	public ImageIcon createDisabled(ImageIcon icon) {
		return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()), "disabled " + icon.getDescription());
	}

	/**
	 * @return a copy of the base icon with the overlay drawn over it, from the top left corner,
	 *         described as both descriptions joined by "+"
	 */
	public ImageIcon createMerged(ImageIcon base, ImageIcon overlay) {
		int width = Math.max(1, Math.max(base.getIconWidth(), overlay.getIconWidth()));
		int height = Math.max(1, Math.max(base.getIconHeight(), overlay.getIconHeight()));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		drawImage(g, base.getImage());
		drawImage(g, overlay.getImage());
		g.dispose();
		return new ImageIcon(image, base.getDescription() + "+" + overlay.getDescription());
	}

	/*
	 * Private methods
	 */
	private static void drawImage(Graphics2D g, Image image) {
		if (image != null) {
			g.drawImage(image, 0, 0, null);
		}
	}
}
