/* Stand-in for the shared framework's common icons. */
package com.mia.view;

import com.mia.metamodel.MetamodelDefinition;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * The icons of the metamodel and model elements, shared by every view. They are small drawn
 * placeholders, one shape and colour per kind of element, made on first use and then kept.
 */
public class CommonIcons {

	/*
	 * Private constants
	 */
	private static final int SIZE = 16;

	private static final int SQUARE = 0;
	private static final int CIRCLE = 1;
	private static final int DIAMOND = 2;
	private static final int ARROW = 3;

	/*
	 * Private attributes
	 */
	private static CommonIcons instance;

	private Map icons = new HashMap();

	private CommonIcons() {
		super();
	}

	public static synchronized CommonIcons getInstance() {
		if (instance == null) {
			instance = new CommonIcons();
		}
		return instance;
	}

	/*
	 * Public methods
	 */
	public Icon getIconReference(EReference reference) {
		// Containments and plain links are told apart by colour.
		if (reference != null && reference.isContainment()) {
			return getIcon("containment", ARROW, new Color(0x8B4513), true);
		}
		return getIcon("reference", ARROW, new Color(0x4169E1), false);
	}

	public Icon getIconAttribute() {
		return getIcon("attribute", SQUARE, new Color(0x2E8B57), false);
	}

	public Icon getIconInstance() {
		return getIcon("instance", CIRCLE, new Color(0xDAA520), true);
	}

	public Icon getIconMetaModel() {
		return getIcon("metamodel", DIAMOND, new Color(0x800080), true);
	}

	public Icon getIconMetaModel(MetamodelDefinition metaModel) {
		// Metamodels carry no icon of their own here, so each one shows the metamodel icon.
		return getIconMetaModel();
	}

	public Icon getIconMetaObject() {
		return getIcon("metaobject", SQUARE, new Color(0x1E90FF), true);
	}

	public Icon getIconClassifier(EClass metaObject) {
		// Abstract classes and interfaces are drawn hollow.
		if (metaObject != null && (metaObject.isAbstract() || metaObject.isInterface())) {
			return getIcon("metaobject_abstract", SQUARE, new Color(0x1E90FF), false);
		}
		return getIconMetaObject();
	}

	public Icon getIconModel() {
		return getIcon("model", DIAMOND, new Color(0x228B22), true);
	}

	public Icon getIconModel(MetamodelDefinition metaModel) {
		// Models take no icon from their metamodel here, so each one shows the model icon.
		return getIconModel();
	}

	/*
	 * Private methods
	 */
	private synchronized Icon getIcon(String key, int shape, Color color, boolean filled) {
		Icon icon = (Icon) icons.get(key);
		if (icon == null) {
			icon = createIcon(shape, color, filled);
			icons.put(key, icon);
		}
		return icon;
	}

	private static Icon createIcon(int shape, Color color, boolean filled) {
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(color);
		int[] xs;
		int[] ys;
		switch (shape) {
		case CIRCLE:
			if (filled) {
				g.fillOval(3, 3, 10, 10);
			} else {
				g.drawOval(3, 3, 10, 10);
			}
			break;
		case DIAMOND:
			xs = new int[] { 8, 14, 8, 2 };
			ys = new int[] { 2, 8, 14, 8 };
			if (filled) {
				g.fillPolygon(xs, ys, 4);
			} else {
				g.drawPolygon(xs, ys, 4);
			}
			break;
		case ARROW:
			g.drawLine(2, 8, 11, 8);
			xs = new int[] { 9, 14, 9 };
			ys = new int[] { 4, 8, 12 };
			if (filled) {
				g.fillPolygon(xs, ys, 3);
			} else {
				g.drawPolygon(xs, ys, 3);
			}
			break;
		default:
			if (filled) {
				g.fillRect(3, 3, 10, 10);
			} else {
				g.drawRect(3, 3, 9, 9);
			}
			break;
		}
		g.dispose();
		return new ImageIcon(image);
	}
}
