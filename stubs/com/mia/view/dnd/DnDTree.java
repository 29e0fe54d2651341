/* Stand-in for the shared framework's drag-and-drop tree. */
package com.mia.view.dnd;

import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree whose selection can be dragged (the payload comes from {@link #createTransferable()})
 * and which takes drops (handed to {@link #drop(DropTargetDropEvent)}), plus helpers over the
 * selected nodes. The nodes are DefaultMutableTreeNodes. Drag and drop starts enabled; without a
 * display (headless) there is none.
 */
public abstract class DnDTree extends JTree {
	private static final long serialVersionUID = 1L;

	/*
	 * Private attributes
	 */
	private boolean dragAndDropEnabled = true;
	private DropTarget treeDropTarget;

	public DnDTree(TreeModel model) {
		super(model);

		// Without a display there is no drag and drop; the tree works otherwise.
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE,
				new DragGestureListener() {
					public void dragGestureRecognized(DragGestureEvent dge) {
						startDrag(dge);
					}
				});

		treeDropTarget = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetAdapter() {
			public void dragEnter(DropTargetDragEvent dtde) {
				checkDrag(dtde);
			}

			public void dragOver(DropTargetDragEvent dtde) {
				checkDrag(dtde);
			}

			public void dropActionChanged(DropTargetDragEvent dtde) {
				checkDrag(dtde);
			}

			public void drop(DropTargetDropEvent dtde) {
				if (isDragAndDropEnabled()) {
					DnDTree.this.drop(dtde);
				} else {
					dtde.rejectDrop();
				}
			}
		});
	}

	/*
	 * Drag and drop
	 */
	protected abstract Transferable createTransferable();

	public abstract void drop(DropTargetDropEvent dtde);

	protected void setDragAndDropEnabled(boolean enabled) {
		dragAndDropEnabled = enabled;
		if (treeDropTarget != null) {
			treeDropTarget.setActive(enabled);
		}
	}

	private boolean isDragAndDropEnabled() {
		return dragAndDropEnabled;
	}

	private void startDrag(DragGestureEvent dge) {
		if (!isDragAndDropEnabled() || getSelectionCount() == 0) {
			return;
		}
		Transferable transferable = createTransferable();
		if (transferable == null) {
			return;
		}
		try {
			dge.startDrag(DragSource.DefaultMoveDrop, transferable);
		} catch (InvalidDnDOperationException e) {
			// Another drag is already running; this gesture is ignored.
		}
	}

	private void checkDrag(DropTargetDragEvent dtde) {
		if (isDragAndDropEnabled()) {
			dtde.acceptDrag(dtde.getDropAction());
		} else {
			dtde.rejectDrag();
		}
	}

	/*
	 * Selection helpers
	 */

	/**
	 * @return the selected nodes, in selection order
	 */
	protected Iterator getSelectedNodes() {
		List nodes = new ArrayList();
		TreePath[] paths = getSelectionPaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				nodes.add(paths[i].getLastPathComponent());
			}
		}
		return nodes.iterator();
	}

	/**
	 * @return the user objects of the selected nodes
	 */
	public Iterator getSelectedObjects() {
		List objects = new ArrayList();
		for (Iterator i = getSelectedNodes(); i.hasNext();) {
			objects.add(((DefaultMutableTreeNode) i.next()).getUserObject());
		}
		return objects.iterator();
	}

	/**
	 * @return the user objects of the given nodes that are instances of the given type
	 */
	protected <T> Iterator<T> getSelectedObjects(Iterator nodes, Class<T> type) {
		List<T> objects = new ArrayList<T>();
		while (nodes.hasNext()) {
			Object object = ((DefaultMutableTreeNode) nodes.next()).getUserObject();
			if (type.isInstance(object)) {
				objects.add(type.cast(object));
			}
		}
		return objects.iterator();
	}

	/**
	 * @return the user object of the lead selected node, or null when nothing is selected
	 */
	public Object getSelectedObject() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
		if (node == null) {
			return null;
		}
		return node.getUserObject();
	}

	/**
	 * @return true if the lead selected node is a leaf
	 */
	protected boolean isSelectedNodeLeaf() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
		return node != null && node.isLeaf();
	}

	/**
	 * Selects the node alone and scrolls it into view.
	 */
	public void setSelectedNode(DefaultMutableTreeNode node) {
		TreePath path = new TreePath(node.getPath());
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/**
	 * Expands the node, so its children show.
	 */
	protected void actionExpand(DefaultMutableTreeNode node) {
		TreePath path = new TreePath(node.getPath());
		expandPath(path);
		scrollPathToVisible(path);
	}
}
