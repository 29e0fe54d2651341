/* Stand-in for the shared framework's metamodel browser. */
package com.mia.view.browser.metamodel;

import com.mia.metamodel.MetaModelRepository;
import com.mia.metamodel.MetamodelDefinition;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * <code>MetaModelBrowserDialog</code> lists the classes of the metamodels of a repository and
 * shows, for the selected class, its attributes, links, parents and children, as its preferences
 * ask. A double click on a link, parent or child selects the class it names.
 */
public class MetaModelBrowserDialog extends JDialog {

	/**
	 * The browsed metamodels.
	 */
	private MetaModelRepository repository;

	/**
	 * The display options.
	 */
	private MetaModelBrowserPreferences preferences;

	/**
	 * The tree of the metamodels, their packages and their classes.
	 */
	private JTree classTree;

	private DefaultListModel attributes = new DefaultListModel();

	private DefaultListModel links = new DefaultListModel();

	private DefaultListModel parents = new DefaultListModel();

	private DefaultListModel children = new DefaultListModel();

	/**
	 * The class whose details are shown, <code>null</code> when none is.
	 */
	private EClass shownClass;

	/**
	 * Constructor for <code>MetaModelBrowserDialog</code>
	 * @param owner the owner frame.
	 * @param repository the browsed metamodels.
	 * @param preferences the display options.
	 */
	public MetaModelBrowserDialog(Frame owner, MetaModelRepository repository, MetaModelBrowserPreferences preferences) {
		super(owner, "Metamodel Browser", false);
		this.repository = repository;
		this.preferences = preferences;
		initialize();
		buildTree();
		pack();
		setLocationRelativeTo(owner);
	}

	/* Layout */

	private void initialize() {
		classTree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode()));
		classTree.setRootVisible(false);
		classTree.setShowsRootHandles(true);
		classTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		classTree.setCellRenderer(new ClassTreeCellRenderer());
		classTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				updateDetails();
			}
		});
		JScrollPane treeScrollPane = new JScrollPane(classTree);
		treeScrollPane.setPreferredSize(new Dimension(250, 450));

		JPanel details = new JPanel(new GridLayout(2, 2, 5, 5));
		details.add(createList("Attributes", attributes));
		details.add(createList("Links", links));
		details.add(createList("Parents", parents));
		details.add(createList("Children", children));
		details.setPreferredSize(new Dimension(550, 450));

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeScrollPane, details);
		splitPane.setResizeWeight(0.3);

		JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
		final JCheckBox allChildren = new JCheckBox("All children", preferences.isShowAllChildren());
		allChildren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preferences.setShowAllChildren(allChildren.isSelected());
				updateDetails();
			}
		});
		final JCheckBox allLinks = new JCheckBox("All links", preferences.isShowAllLinks());
		allLinks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preferences.setShowAllLinks(allLinks.isSelected());
				updateDetails();
			}
		});
		final JCheckBox allParents = new JCheckBox("All parents", preferences.isShowAllParents());
		allParents.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preferences.setShowAllParents(allParents.isSelected());
				updateDetails();
			}
		});
		final JCheckBox derivedLinks = new JCheckBox("Derived links", preferences.isShowDerivedLinks());
		derivedLinks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preferences.setShowDerivedLinks(derivedLinks.isSelected());
				updateDetails();
			}
		});
		final JCheckBox packages = new JCheckBox("Packages", preferences.isShowPackages());
		packages.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preferences.setShowPackages(packages.isSelected());
				buildTree();
			}
		});
		options.add(allChildren);
		options.add(allLinks);
		options.add(allParents);
		options.add(derivedLinks);
		options.add(packages);

		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);

		JPanel south = new JPanel(new BorderLayout());
		south.add(options, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.EAST);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		content.add(splitPane, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Returns a titled scroll pane showing a list of metamodel elements.
	 */
	private JScrollPane createList(String title, DefaultListModel listModel) {
		final JList list = new JList(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new ElementListCellRenderer());
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					Object value = list.getSelectedValue();
					if (value instanceof EReference) {
						selectClass(((EReference) value).getEReferenceType());
					} else if (value instanceof EClass) {
						selectClass((EClass) value);
					}
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setBorder(BorderFactory.createTitledBorder(title));
		return scrollPane;
	}

	/* Content */

	/**
	 * Rebuilds the class tree, keeping the selected class.
	 */
	private void buildTree() {
		EClass selected = getSelectedClass();
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		for (Iterator i = repository.getMetaModels().iterator(); i.hasNext();) {
			MetamodelDefinition metamodel = (MetamodelDefinition) i.next();
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(metamodel);
			root.add(node);
			// A metamodel that cannot be read has no classes.
			EPackage ePackage = metamodel.getEPackage();
			if (ePackage == null) {
				continue;
			}
			if (preferences.isShowPackages()) {
				addPackageContent(node, ePackage);
			} else {
				for (Iterator j = getClasses(ePackage).iterator(); j.hasNext();) {
					node.add(new DefaultMutableTreeNode(j.next(), false));
				}
			}
		}
		((DefaultTreeModel) classTree.getModel()).setRoot(root);
		if (selected != null) {
			selectClass(selected);
		}
		updateDetails();
	}

	/**
	 * Adds under a node the sub-packages of a package, each with its content, then its classes.
	 */
	private void addPackageContent(DefaultMutableTreeNode node, EPackage ePackage) {
		for (Iterator i = sortByName(new ArrayList(ePackage.getESubpackages())).iterator(); i.hasNext();) {
			EPackage subPackage = (EPackage) i.next();
			DefaultMutableTreeNode packageNode = new DefaultMutableTreeNode(subPackage);
			node.add(packageNode);
			addPackageContent(packageNode, subPackage);
		}
		List classes = new ArrayList();
		for (Iterator i = ePackage.getEClassifiers().iterator(); i.hasNext();) {
			Object classifier = i.next();
			if (classifier instanceof EClass) {
				classes.add(classifier);
			}
		}
		for (Iterator i = sortByName(classes).iterator(); i.hasNext();) {
			node.add(new DefaultMutableTreeNode(i.next(), false));
		}
	}

	/**
	 * Shows the attributes, links, parents and children of the selected class.
	 */
	private void updateDetails() {
		shownClass = getSelectedClass();
		attributes.clear();
		links.clear();
		parents.clear();
		children.clear();
		if (shownClass == null) {
			return;
		}
		for (Iterator i = shownClass.getEAllAttributes().iterator(); i.hasNext();) {
			attributes.addElement(i.next());
		}
		List references = preferences.isShowAllLinks() ? shownClass.getEAllReferences() : shownClass.getEReferences();
		for (Iterator i = references.iterator(); i.hasNext();) {
			EReference reference = (EReference) i.next();
			if (!reference.isDerived() || preferences.isShowDerivedLinks()) {
				links.addElement(reference);
			}
		}
		List superTypes = preferences.isShowAllParents() ? shownClass.getEAllSuperTypes() : shownClass.getESuperTypes();
		for (Iterator i = sortByName(new ArrayList(superTypes)).iterator(); i.hasNext();) {
			parents.addElement(i.next());
		}
		EPackage ePackage = getSelectedMetamodelPackage();
		if (ePackage != null) {
			for (Iterator i = getClasses(ePackage).iterator(); i.hasNext();) {
				EClass candidate = (EClass) i.next();
				List candidateSuperTypes = preferences.isShowAllChildren() ? candidate.getEAllSuperTypes() : candidate.getESuperTypes();
				if (candidateSuperTypes.contains(shownClass)) {
					children.addElement(candidate);
				}
			}
		}
	}

	/* Private helpers */

	/**
	 * Returns the selected class, or <code>null</code>.
	 */
	private EClass getSelectedClass() {
		TreePath path = classTree.getSelectionPath();
		if (path == null) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return userObject instanceof EClass ? (EClass) userObject : null;
	}

	/**
	 * Returns the package of the metamodel holding the selection, or <code>null</code>.
	 */
	private EPackage getSelectedMetamodelPackage() {
		TreePath path = classTree.getSelectionPath();
		if (path == null || path.getPathCount() < 2) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getPathComponent(1)).getUserObject();
		return userObject instanceof MetamodelDefinition ? ((MetamodelDefinition) userObject).getEPackage() : null;
	}

	/**
	 * Selects the node of a class, if the tree shows it.
	 */
	private void selectClass(EClass eClass) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) classTree.getModel().getRoot();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == eClass) {
				TreePath path = new TreePath(node.getPath());
				classTree.setSelectionPath(path);
				classTree.scrollPathToVisible(path);
				return;
			}
		}
	}

	/**
	 * Returns the classes of a package and of its sub-packages, sorted by name.
	 */
	private static List getClasses(EPackage ePackage) {
		List classes = new ArrayList();
		for (Iterator i = ePackage.eAllContents(); i.hasNext();) {
			Object content = i.next();
			if (content instanceof EClass) {
				classes.add(content);
			}
		}
		return sortByName(classes);
	}

	/**
	 * Sorts a list of named elements by name and returns it.
	 */
	private static List sortByName(List elements) {
		Collections.sort(elements, new Comparator() {
			public int compare(Object o1, Object o2) {
				return String.valueOf(((ENamedElement) o1).getName()).compareToIgnoreCase(String.valueOf(((ENamedElement) o2).getName()));
			}
		});
		return elements;
	}

	/**
	 * Returns the label of a metamodel element in the detail lists. Inherited features name the
	 * class declaring them; classes of another package name it.
	 */
	private String getLabel(Object value) {
		if (value instanceof EStructuralFeature) {
			EStructuralFeature feature = (EStructuralFeature) value;
			StringBuffer label = new StringBuffer(String.valueOf(feature.getName()));
			label.append(" : ").append(feature.getEType() != null ? feature.getEType().getName() : "?");
			label.append(" [").append(feature.getLowerBound()).append("..");
			label.append(feature.getUpperBound() == EStructuralFeature.UNBOUNDED_MULTIPLICITY ? "*" : String.valueOf(feature.getUpperBound()));
			label.append("]");
			if (feature instanceof EReference && ((EReference) feature).isContainment()) {
				label.append(" {containment}");
			}
			if (feature.isDerived()) {
				label.append(" {derived}");
			}
			if (shownClass != null && feature.getEContainingClass() != shownClass) {
				label.append(" (from ").append(feature.getEContainingClass().getName()).append(")");
			}
			return label.toString();
		}
		if (value instanceof EClass) {
			EClass eClass = (EClass) value;
			if (shownClass != null && eClass.getEPackage() != null && eClass.getEPackage() != shownClass.getEPackage()) {
				return eClass.getName() + " (" + eClass.getEPackage().getName() + ")";
			}
			return eClass.getName();
		}
		return String.valueOf(value);
	}

	/**
	 * Renders the metamodels, packages and classes of the tree with their names.
	 */
	private static class ClassTreeCellRenderer extends DefaultTreeCellRenderer {
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			Object text = value;
			if (value instanceof DefaultMutableTreeNode) {
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObject instanceof MetamodelDefinition) {
					text = ((MetamodelDefinition) userObject).getName();
				} else if (userObject instanceof EClass) {
					EClass eClass = (EClass) userObject;
					text = eClass.getName() + (eClass.isInterface() ? " {interface}" : eClass.isAbstract() ? " {abstract}" : "");
				} else if (userObject instanceof ENamedElement) {
					text = ((ENamedElement) userObject).getName();
				} else {
					text = String.valueOf(userObject);
				}
			}
			return super.getTreeCellRendererComponent(tree, text, selected, expanded, leaf, row, hasFocus);
		}
	}

	/**
	 * Renders the elements of the detail lists with their labels.
	 */
	private class ElementListCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			return super.getListCellRendererComponent(list, getLabel(value), index, isSelected, cellHasFocus);
		}
	}
}
