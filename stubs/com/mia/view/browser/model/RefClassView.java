/* Stand-in for the shared framework's metaclass view of the model browser. */
package com.mia.view.browser.model;

import com.mia.resource.MiaResource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * <code>RefClassView</code> shows the metaclasses that have instances in the browsed model,
 * with their instance counts, grouped under their packages when packages are shown.
 */
public class RefClassView extends JTree {

	/**
	 * The browser whose model is shown.
	 */
	private ModelBrowser browser;

	private boolean showPackages = false;

	private boolean showEmptyMetaObjects = false;

	/**
	 * The number of instances of each shown metaclass (EClass to Integer).
	 */
	private Map instanceCounts = new HashMap();

	RefClassView(ModelBrowser browser) {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		this.browser = browser;
		setRootVisible(false);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new ClassCellRenderer());
	}

	/* Display options */

	public boolean isShowPackages() {
		return showPackages;
	}

	public void setShowPackages(boolean showPackages) {
		if (this.showPackages != showPackages) {
			this.showPackages = showPackages;
			rebuild();
		}
	}

	public boolean isShowEmptyMetaObjects() {
		return showEmptyMetaObjects;
	}

	public void setShowEmptyMetaObjects(boolean showEmptyMetaObjects) {
		if (this.showEmptyMetaObjects != showEmptyMetaObjects) {
			this.showEmptyMetaObjects = showEmptyMetaObjects;
			rebuild();
		}
	}

	/* Selection */

	/**
	 * Selects the node of the given metaclass; clears the selection when it is not shown.
	 * @param metaObject the metaclass to select.
	 */
	public void setSelectedMetaObject(EClass metaObject) {
		DefaultMutableTreeNode node = findNode(metaObject);
		if (node == null) {
			clearSelection();
			return;
		}
		TreePath path = new TreePath(node.getPath());
		setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/* Content */

	/**
	 * Rebuilds the tree from the browser's model, keeping the selected metaclass when it is still
	 * shown.
	 */
	void rebuild() {
		EClass selected = getSelectedMetaObject();
		instanceCounts = new HashMap();
		List classes = new ArrayList();
		MiaResource model = browser.getModel();
		if (model != null) {
			for (Iterator i = model.getAllContents(); i.hasNext();) {
				EClass metaObject = ((EObject) i.next()).eClass();
				Integer count = (Integer) instanceCounts.get(metaObject);
				if (count == null) {
					classes.add(metaObject);
					instanceCounts.put(metaObject, Integer.valueOf(1));
				} else {
					instanceCounts.put(metaObject, Integer.valueOf(count.intValue() + 1));
				}
			}
			if (isShowEmptyMetaObjects()) {
				addEmptyMetaObjects(model, classes);
			}
		}
		Collections.sort(classes, new Comparator() {
			public int compare(Object o1, Object o2) {
				return String.valueOf(((EClass) o1).getName()).compareToIgnoreCase(String.valueOf(((EClass) o2).getName()));
			}
		});
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		Map packageNodes = new HashMap();
		if (isShowPackages()) {
			// The package nodes are made first, in name order, so they are sorted too.
			List packages = new ArrayList();
			for (Iterator i = classes.iterator(); i.hasNext();) {
				EPackage ePackage = ((EClass) i.next()).getEPackage();
				if (ePackage != null && !packages.contains(ePackage)) {
					packages.add(ePackage);
				}
			}
			Collections.sort(packages, new Comparator() {
				public int compare(Object o1, Object o2) {
					return String.valueOf(((EPackage) o1).getName()).compareToIgnoreCase(String.valueOf(((EPackage) o2).getName()));
				}
			});
			for (Iterator i = packages.iterator(); i.hasNext();) {
				getPackageNode(root, packageNodes, (EPackage) i.next());
			}
		}
		for (Iterator i = classes.iterator(); i.hasNext();) {
			EClass metaObject = (EClass) i.next();
			DefaultMutableTreeNode parent = root;
			if (isShowPackages() && metaObject.getEPackage() != null) {
				parent = getPackageNode(root, packageNodes, metaObject.getEPackage());
			}
			parent.add(new DefaultMutableTreeNode(metaObject, false));
		}
		((DefaultTreeModel) getModel()).setRoot(root);
		for (int row = 0; row < getRowCount(); row++) {
			expandRow(row);
		}
		if (selected != null && findNode(selected) != null) {
			setSelectedMetaObject(selected);
		}
	}

	/* Private helpers */

	/**
	 * Returns the selected metaclass, or <code>null</code>.
	 */
	private EClass getSelectedMetaObject() {
		TreePath path = getSelectionPath();
		if (path == null) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return userObject instanceof EClass ? (EClass) userObject : null;
	}

	/**
	 * Returns the node of a metaclass, or <code>null</code> when it is not shown.
	 */
	private DefaultMutableTreeNode findNode(EClass metaObject) {
		if (metaObject == null) {
			return null;
		}
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == metaObject) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Adds to the classes the concrete metaclasses of the model's metamodel, and of the packages
	 * of the classes already there (sub-packages included), that have no instance.
	 */
	private void addEmptyMetaObjects(MiaResource model, List classes) {
		List packages = new ArrayList();
		if (model.getMetamodelDefinition() != null && model.getMetamodelDefinition().getEPackage() != null) {
			packages.add(model.getMetamodelDefinition().getEPackage());
		}
		for (Iterator i = new ArrayList(classes).iterator(); i.hasNext();) {
			EPackage ePackage = ((EClass) i.next()).getEPackage();
			if (ePackage != null && !packages.contains(ePackage)) {
				packages.add(ePackage);
			}
		}
		for (Iterator i = packages.iterator(); i.hasNext();) {
			EPackage ePackage = (EPackage) i.next();
			for (Iterator j = ePackage.eAllContents(); j.hasNext();) {
				Object classifier = j.next();
				if (classifier instanceof EClass && !((EClass) classifier).isAbstract() && !instanceCounts.containsKey(classifier)) {
					classes.add(classifier);
					instanceCounts.put(classifier, Integer.valueOf(0));
				}
			}
		}
	}

	/**
	 * Returns the node of a package, creating it and the nodes of its super-packages when needed.
	 */
	private DefaultMutableTreeNode getPackageNode(DefaultMutableTreeNode root, Map packageNodes, EPackage ePackage) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) packageNodes.get(ePackage);
		if (node == null) {
			DefaultMutableTreeNode parent = root;
			if (ePackage.getESuperPackage() != null) {
				parent = getPackageNode(root, packageNodes, ePackage.getESuperPackage());
			}
			node = new DefaultMutableTreeNode(ePackage);
			parent.add(node);
			packageNodes.put(ePackage, node);
		}
		return node;
	}

	/**
	 * Renders metaclasses with their instance counts and packages with their names.
	 */
	private class ClassCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Object text = value;
			if (value instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObject instanceof EClass) {
					text = ((EClass) userObject).getName() + " (" + instanceCounts.get(userObject) + ")";
				} else if (userObject instanceof EPackage) {
					text = ((EPackage) userObject).getName();
				} else {
					text = String.valueOf(userObject);
				}
			}
			return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
		}
	}
}
