/*
 * Tree node that holds a Manageable and listens to its property changes so the JTree refreshes.
 * Name and error changes repaint just this node, a change in contained elements reloads its
 * subtree, and removal reloads the parent's subtree. After every event, the title of the selected
 * editor in the enclosing ScriptorFrame is refreshed.
 */
package scriptor.trans.view;

import com.mia.common.Manageable;
import com.mia.common.Resolvable;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ManageableNode
extends DefaultMutableTreeNode
implements PropertyChangeListener {

	private JTree tree;

	public ManageableNode(JTree tree, Manageable object) {
		super(object);
		this.tree = tree;

		// super(object) has already stored the object, so initialize removes this listener from it
		// and then adds it back, leaving exactly one registration.
		initialize(object);

		if (object instanceof Resolvable) {
			((Resolvable) object).getLastError();
		}
	}

	protected JTree getTree() {
		return tree;
	}

	private void initialize(Object newObject)  {
		if (getUserObject() != null)
		    ((Manageable) getUserObject()).removePropertyChangeListener(this);

		if (newObject != null)
			((Manageable) newObject).addPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (getTree() != null) {
			// The casts need the tree's model to be a DefaultTreeModel.
			if ("lastError".equals(event.getPropertyName()))
				((DefaultTreeModel) getTree().getModel()).nodeChanged(this);
			else if ("name".equals(event.getPropertyName()))
				((DefaultTreeModel) getTree().getModel()).nodeChanged(this);
			else if ("containedElementsCount".equals(event.getPropertyName()))
				((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(this);
			else if ("removed".equals(event.getPropertyName())) {
				((DefaultTreeModel) getTree().getModel()).nodeStructureChanged(this.getParent());
			}
		}

		updateEditorTitle();
	}

	private void updateEditorTitle() {
		Container container = tree.getParent();

		while (container != null && !(container instanceof ScriptorFrame)) {
			container = container.getParent();
		}

		if (container instanceof ScriptorFrame) {
			((ScriptorFrame) container).getSelectedEditor().updateDockableTitle();
		}
	}

	public void setUserObject(Object userObject) {
		// initialize must run before the superclass call, while getUserObject still returns the
		// old object the listener is removed from.
		initialize(userObject);
		super.setUserObject(userObject);
	}

}
