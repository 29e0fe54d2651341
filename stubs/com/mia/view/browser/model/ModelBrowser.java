/* Stand-in for the shared framework's model browser. */
package com.mia.view.browser.model;

import com.mia.resource.MiaResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <code>ModelBrowser</code> shows a model side by side in three views: the metaclasses that have
 * instances (the class view), the instances of the selected metaclass with their links (the
 * object view) and the attribute values of the selected instance (the attribute view).
 */
public class ModelBrowser extends JPanel implements IModelBrowser {

	/**
	 * The label of the menu item that selects the target of a link.
	 */
	protected static final String BROWSE = "Browse";

	/**
	 * The labels of the display options in the object view's popup menu.
	 */
	private static final String[] OPTIONS = { "Show packages", "Show empty metaclasses", "Show empty links", "Sort instances", "Show instances' metaclass", "Show transient links" };

	/**
	 * The browsed model.
	 */
	private MiaResource model;

	private RefClassView refClassView;

	private ObjectView objectView;

	private RefAttributeView attributeView;

	/**
	 * Splits the class view from the object and attribute views.
	 */
	private JSplitPane classSplitPane;

	/**
	 * Splits the object view from the attribute view.
	 */
	private JSplitPane attributeSplitPane;

	/**
	 * The popup menu of the object view, made on first use.
	 */
	private JPopupMenu popupMenu;

	/**
	 * The item of the popup menu made by createMenuItemBrowse.
	 */
	private JMenuItem menuItemBrowse;

	/**
	 * The check box items of the display options, in the order of OPTIONS.
	 */
	private JCheckBoxMenuItem[] optionItems = new JCheckBoxMenuItem[OPTIONS.length];

	/**
	 * Constructor for <code>ModelBrowser</code>
	 * @param model the browsed model.
	 */
	public ModelBrowser(MiaResource model) {
		super(new BorderLayout());
		this.model = model;
		refClassView = new RefClassView(this);
		// The view factories only need the model, which is set above.
		objectView = createObjectView();
		attributeView = createAttributeView();

		JScrollPane classScrollPane = new JScrollPane(refClassView);
		classScrollPane.setPreferredSize(new Dimension(200, 300));
		JScrollPane objectScrollPane = new JScrollPane(objectView);
		objectScrollPane.setPreferredSize(new Dimension(250, 300));
		attributeView.setPreferredSize(new Dimension(250, 300));
		attributeSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, objectScrollPane, attributeView);
		attributeSplitPane.setResizeWeight(0.5);
		attributeSplitPane.setContinuousLayout(true);
		classSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, classScrollPane, attributeSplitPane);
		classSplitPane.setResizeWeight(0.25);
		classSplitPane.setContinuousLayout(true);
		add(classSplitPane, BorderLayout.CENTER);

		refClassView.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				getObjectView().setMetaObject(getSelectedClass());
			}
		});
		objectView.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				getAttributeView().setObject((EObject) getObjectView().getSelectedInstance());
			}
		});
		objectView.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e) {
				showPopup(e);
			}
		});
		refClassView.rebuild();
	}

	/* View factories */

	/**
	 * Makes the object view; called once, by the constructor.
	 * @return the object view.
	 */
	protected ObjectView createObjectView() {
		return new ObjectView(getModel());
	}

	/**
	 * Makes the attribute view; called once, by the constructor.
	 * @return the attribute view.
	 */
	protected RefAttributeView createAttributeView() {
		return new RefAttributeView();
	}

	/**
	 * Makes the item of the object view's popup menu that selects the selected link target;
	 * called when the popup menu is first shown.
	 * @return the menu item.
	 */
	protected JMenuItem createMenuItemBrowse() {
		JMenuItem menuBrowse = new JMenuItem(BROWSE);
		menuBrowse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				EObject object = (EObject) getObjectView().getSelectedInstance();
				if (object != null && getModel() != null && getModel().contains(object)) {
					getRefClassView().setSelectedMetaObject(object.eClass());
					getObjectView().setSelectedObject(object);
				}
			}
		});
		return menuBrowse;
	}

	/* Accessors */

	public MiaResource getModel() {
		return model;
	}

	public void setModel(MiaResource model) {
		this.model = model;
		getObjectView().setResource(model);
		modelChanged();
	}

	public ObjectView getObjectView() {
		return objectView;
	}

	public RefClassView getRefClassView() {
		return refClassView;
	}

	/**
	 * Returns the attribute view.
	 */
	private RefAttributeView getAttributeView() {
		return attributeView;
	}

	/* Updates */

	/**
	 * Rebuilds the views from the model, keeping the selected metaclass and instance when they
	 * are still there. Called from another thread, the rebuild is done on the event thread.
	 */
	public void modelChanged() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					modelChanged();
				}
			});
			return;
		}
		Object selected = getObjectView().getSelectedInstance();
		getRefClassView().rebuild();
		if (selected instanceof EObject && getModel() != null && getModel().contains((EObject) selected)) {
			setSelectedObject((EObject) selected);
		}
	}

	/**
	 * Selects the metaclass of the given object in the class view, then the object in the object
	 * view.
	 * @param object the object to select.
	 */
	public void setSelectedObject(EObject object) {
		if (object != null) {
			getRefClassView().setSelectedMetaObject(object.eClass());
			getObjectView().setSelectedObject(object);
		}
	}

	/* Layout */

	/**
	 * Returns the layout of the browser.
	 * @return the layout of the browser.
	 */
	public ModelBrowserUI getUIProperties() {
		return new ModelBrowserUI(classSplitPane.getDividerLocation(), attributeSplitPane.getDividerLocation());
	}

	/**
	 * Lays the browser out as given; the locations not known are left as they are.
	 * @param ui the layout to apply, or <code>null</code>.
	 */
	public void restore(ModelBrowserUI ui) {
		if (ui == null) {
			return;
		}
		if (ui.getClassDividerLocation() >= 0) {
			classSplitPane.setDividerLocation(ui.getClassDividerLocation());
		}
		if (ui.getAttributeDividerLocation() >= 0) {
			attributeSplitPane.setDividerLocation(ui.getAttributeDividerLocation());
		}
	}

	/* Private helpers */

	/**
	 * Returns the metaclass selected in the class view, or <code>null</code>.
	 */
	private EClass getSelectedClass() {
		TreePath path = getRefClassView().getSelectionPath();
		if (path == null) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return userObject instanceof EClass ? (EClass) userObject : null;
	}

	/**
	 * Changes a display option, given by its index in OPTIONS.
	 */
	private void setOption(int option, boolean value) {
		switch (option) {
		case 0: getRefClassView().setShowPackages(value); break;
		case 1: getRefClassView().setShowEmptyMetaObjects(value); break;
		case 2: getObjectView().setShowEmptyLinks(value); break;
		case 3: getObjectView().setSortInstances(value); break;
		case 4: getObjectView().setShowInstancesMeta(value); break;
		default: getObjectView().setShowTransientLinks(value);
		}
	}

	/**
	 * Shows the object view's popup menu when the event is a popup trigger, after selecting the
	 * row under the mouse. The browse item is enabled only on an object; the option items show
	 * the current display options.
	 */
	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		TreePath path = getObjectView().getPathForLocation(e.getX(), e.getY());
		if (path != null) {
			getObjectView().setSelectionPath(path);
		}
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			menuItemBrowse = createMenuItemBrowse();
			popupMenu.add(menuItemBrowse);
			popupMenu.addSeparator();
			for (int i = 0; i < OPTIONS.length; i++) {
				optionItems[i] = new JCheckBoxMenuItem(OPTIONS[i]);
				final int option = i;
				optionItems[i].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setOption(option, optionItems[option].isSelected());
					}
				});
				popupMenu.add(optionItems[i]);
			}
		}
		menuItemBrowse.setEnabled(getObjectView().getSelectedInstance() != null);
		boolean[] values = { getRefClassView().isShowPackages(), getRefClassView().isShowEmptyMetaObjects(), getObjectView().isShowEmptyLinks(), getObjectView().isSortInstances(), getObjectView().isShowInstancesMeta(), getObjectView().isShowTransientLinks() };
		for (int i = 0; i < OPTIONS.length; i++) {
			optionItems[i].setSelected(values[i]);
		}
		popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
