/* Stand-in for the shared framework's instance tree of the model browser. */
package com.mia.view.browser.model;

import com.mia.resource.MiaResource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * <code>ObjectView</code> shows the instances of one metaclass of a model. Each instance node
 * holds one node per link of the instance, with the link targets under it.
 */
public class ObjectView extends JTree {

	/**
	 * The model of the instances.
	 */
	private MiaResource resource;

	/**
	 * The metaclass whose instances are shown, <code>null</code> when none is.
	 */
	private EClass metaObject;

	private boolean showTransientLinks = true;

	private boolean showEmptyLinks = false;

	private boolean sortInstances = true;

	private boolean showInstancesMeta = false;

	/**
	 * Constructor for <code>ObjectView</code>
	 * @param model the owner model.
	 */
	public ObjectView(MiaResource model) {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		this.resource = model;
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new ObjectCellRenderer());
	}

	/* Display options */

	public boolean isShowTransientLinks() {
		return showTransientLinks;
	}

	public void setShowTransientLinks(boolean showTransientLinks) {
		if (this.showTransientLinks != showTransientLinks) {
			this.showTransientLinks = showTransientLinks;
			refresh();
		}
	}

	public boolean isShowEmptyLinks() {
		return showEmptyLinks;
	}

	public void setShowEmptyLinks(boolean showEmptyLinks) {
		if (this.showEmptyLinks != showEmptyLinks) {
			this.showEmptyLinks = showEmptyLinks;
			refresh();
		}
	}

	public boolean isSortInstances() {
		return sortInstances;
	}

	public void setSortInstances(boolean sortInstances) {
		if (this.sortInstances != sortInstances) {
			this.sortInstances = sortInstances;
			refresh();
		}
	}

	public boolean isShowInstancesMeta() {
		return showInstancesMeta;
	}

	public void setShowInstancesMeta(boolean showInstancesMeta) {
		if (this.showInstancesMeta != showInstancesMeta) {
			this.showInstancesMeta = showInstancesMeta;
			// Rebuilt, so the rows are laid out for the new labels.
			refresh();
		}
	}

	/* Selection */

	/**
	 * Returns the selected instance: the object of the selected instance node or link target node.
	 * @return the selected instance, <code>null</code> when the selection holds no object.
	 */
	public Object getSelectedInstance() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return userObject instanceof EObject ? userObject : null;
	}

	/**
	 * Selects the node of the given instance among the shown instances; does nothing when the
	 * instance is not shown.
	 * @param object the instance to select.
	 */
	public void setSelectedObject(EObject object) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		for (int i = 0; i < root.getChildCount(); i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
			if (node.getUserObject() == object) {
				TreePath path = new TreePath(node.getPath());
				setSelectionPath(path);
				scrollPathToVisible(path);
				return;
			}
		}
	}

	/* Content */

	/**
	 * Builds the children of an instance node: one node per link of the instance, with the link
	 * targets under it. Links without targets get a node only when empty links are shown.
	 * @param parent the instance node.
	 * @param instance the instance.
	 */
	protected void buildChildren(DefaultMutableTreeNode parent, EObject instance) {
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		for (Iterator i = instance.eClass().getEAllReferences().iterator(); i.hasNext();) {
			EReference reference = (EReference) i.next();
			List targets = getTargets(instance, reference);
			if (targets.isEmpty() && !isShowEmptyLinks()) {
				continue;
			}
			DefaultMutableTreeNode linkNode = new DefaultMutableTreeNode(new Link(reference, targets.size()));
			treeModel.insertNodeInto(linkNode, parent, parent.getChildCount());
			for (Iterator j = targets.iterator(); j.hasNext();) {
				treeModel.insertNodeInto(new DefaultMutableTreeNode(j.next(), false), linkNode, linkNode.getChildCount());
			}
		}
	}

	/**
	 * Shows the instances of another model.
	 */
	void setResource(MiaResource resource) {
		this.resource = resource;
		refresh();
	}

	/**
	 * Shows the instances of another metaclass.
	 */
	void setMetaObject(EClass metaObject) {
		this.metaObject = metaObject;
		refresh();
	}

	/**
	 * Rebuilds the tree from the model, keeping the selected instance when it is still shown.
	 */
	void refresh() {
		Object selected = getSelectedTopInstance();
		DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		if (resource != null && metaObject != null) {
			List instances = new ArrayList();
			for (Iterator i = resource.getAllContents(); i.hasNext();) {
				EObject object = (EObject) i.next();
				if (object.eClass() == metaObject) {
					instances.add(object);
				}
			}
			if (isSortInstances()) {
				Collections.sort(instances, new Comparator() {
					public int compare(Object o1, Object o2) {
						return getName((EObject) o1).compareToIgnoreCase(getName((EObject) o2));
					}
				});
			}
			// The nodes are built before the root is shown, so the tree is laid out once.
			for (Iterator i = instances.iterator(); i.hasNext();) {
				EObject instance = (EObject) i.next();
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(instance);
				root.add(node);
				buildChildren(node, instance);
			}
		}
		treeModel.setRoot(root);
		if (selected instanceof EObject) {
			setSelectedObject((EObject) selected);
		}
	}

	/* Private helpers */

	/**
	 * Returns the instance of the instance node holding the selection, or <code>null</code>.
	 */
	private Object getSelectedTopInstance() {
		TreePath path = getSelectionPath();
		if (path == null || path.getPathCount() < 2) {
			return null;
		}
		return ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
	}

	/**
	 * Returns the targets of a link of an instance as a list.
	 */
	private static List getTargets(EObject instance, EReference reference) {
		Object value;
		try {
			value = instance.eGet(reference);
		} catch (RuntimeException e) {
			return Collections.EMPTY_LIST;
		}
		if (value == null) {
			return Collections.EMPTY_LIST;
		}
		if (reference.isMany()) {
			return new ArrayList((List) value);
		}
		return Collections.singletonList(value);
	}

	/**
	 * Returns the label of an instance, prefixed by its metaclass when instance metaclasses are
	 * shown.
	 */
	private String getLabel(EObject object) {
		if (isShowInstancesMeta()) {
			return "[" + object.eClass().getName() + "] " + getName(object);
		}
		return getName(object);
	}

	/**
	 * Returns the name of an instance: its "name" attribute, else its identifier, else its
	 * position in its model.
	 */
	private static String getName(EObject object) {
		if (object.eIsProxy()) {
			return String.valueOf(((InternalEObject) object).eProxyURI());
		}
		EStructuralFeature name = object.eClass().getEStructuralFeature("name");
		if (name instanceof EAttribute && !name.isMany() && object.eGet(name) != null) {
			return object.eGet(name).toString();
		}
		EAttribute id = object.eClass().getEIDAttribute();
		if (id != null && !id.isMany() && object.eGet(id) != null) {
			return object.eGet(id).toString();
		}
		return EcoreUtil.getURI(object).fragment();
	}

	/**
	 * The user object of a link node.
	 */
	private static class Link {
		private EReference reference;
		private int count;

		Link(EReference reference, int count) {
			this.reference = reference;
			this.count = count;
		}

		public String toString() {
			return reference.getName() + " (" + count + ")";
		}
	}

	/**
	 * Renders instance nodes with their labels and the other nodes with their user objects.
	 */
	private class ObjectCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Object text = value;
			if (value instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObject instanceof EObject) {
					text = getLabel((EObject) userObject);
				} else {
					text = String.valueOf(userObject);
				}
			}
			return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
		}
	}
}
