/* Stand-in for the shared framework's tree path drag payload. */
package com.mia.view.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

/**
 * Carries a tree path during a drag inside the running program. The path is handed over as is,
 * not copied.
 */
public class TransferableTreePath implements Transferable {

	/*
	 * Public constants
	 */
	public static final DataFlavor TREEPATH_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
			+ TreePath.class.getName(), "Tree Path");

	/*
	 * Private constants
	 */
	private static final DataFlavor[] FLAVORS = { TREEPATH_FLAVOR };

	/*
	 * Private attributes
	 */
	private TreePath path;

	public TransferableTreePath(TreePath path) {
		this.path = path;
	}

	/*
	 * Transferable methods
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (TREEPATH_FLAVOR.equals(flavor)) {
			return path;
		}
		throw new UnsupportedFlavorException(flavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS.clone();
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return TREEPATH_FLAVOR.equals(flavor);
	}
}
