/*
 * Drag-and-drop payload for one tree node, built on that node's tree path. It advertises the
 * string and tree-path flavors. Asking for the string flavor returns the node's user object when
 * that is a MiaResource, and null otherwise. Every other flavor is answered by the base class.
 */
package scriptor.trans.view.transformation;

import com.mia.resource.MiaResource;
import com.mia.view.dnd.TransferableTreePath;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TransferableModel extends TransferableTreePath {
	
	/**
	 * Shared by all instances and returned unchanged by getTransferDataFlavors.
	 */
	private static final DataFlavor[] flavors = {DataFlavor.stringFlavor, TREEPATH_FLAVOR};
	
	private DefaultMutableTreeNode node;
	
	public TransferableModel(DefaultMutableTreeNode node) {
		super(new TreePath(node.getPath()));
		this.node = node;
	}

	/**
	 * @return the node
	 */
	protected DefaultMutableTreeNode getNode() {
		return node;
	}

    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (flavor.equals(DataFlavor.stringFlavor)) {
        	// The string-flavor data is the resource object itself, not a String.
        	if (getNode().getUserObject() instanceof MiaResource)
        		return getNode().getUserObject();
        	else
        		return null;
        } else {
        	return super.getTransferData(flavor);
        }
    }

    public synchronized DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor.equals(DataFlavor.stringFlavor) ||  flavor.equals(DataFlavor.javaFileListFlavor) || super.isDataFlavorSupported(flavor))
            return true;
        else 
            return false;
    }

}
