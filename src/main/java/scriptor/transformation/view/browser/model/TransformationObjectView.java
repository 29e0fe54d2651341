/*
 * Extends the inherited object tree by adding, under each instance's node, the transient links
 * that the trans-link manager records for that instance. After the inherited children are built,
 * each link name with the instance as source becomes a node labelled with the name and its count
 * of object targets, with one child node per target. The manager starts unset and must be supplied
 * through the setter. While it is null, or while transient links are hidden, only the inherited
 * children appear.
 */
package scriptor.transformation.view.browser.model;

import com.mia.resource.MiaResource;
import com.mia.view.browser.model.ObjectView;
import com.mia.view.browser.model.TransientLinkModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.eclipse.emf.ecore.EObject;

import scriptor.trans.rules.TransLinkManager;

/**
 * <code>TransformationObjectView</code> displays objects and transient links of a model in a tree model.
 *
 */
public class TransformationObjectView extends ObjectView {
	
	/**
	 * This view's trans-link manager.
	 */
	private TransLinkManager transLinkManager;
	
	/**
	 * Constructor for <code>TransformationObjectView</code>
	 * @param model the owner model.
	 */
    public TransformationObjectView(MiaResource model) {
        super(model);
    }
    
    @Override
    protected void buildChildren(DefaultMutableTreeNode parent, EObject instance) {
        super.buildChildren(parent, instance);
        // Nodes are added through the tree model's insertNodeInto so that tree listeners are told
        // of each insertion.
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        // show transient links
        if (isShowTransientLinks() && getTransLinkManager() != null) {
            List transformationLinks = getTransLinkManager().getLinkNamesFromSource(instance);
            for (Iterator iterator = transformationLinks.iterator(); iterator.hasNext();) {
                Object aLinkName = iterator.next();
                List targets = getTransLinkManager().getTargetsForLink((String)aLinkName, instance);
                List targetsToDisplay = new ArrayList();
                for (Iterator targetIterator = targets.iterator(); targetIterator.hasNext();) {
                    Object aTarget = targetIterator.next();
                    // Only EObject targets are shown; other values returned for the link are
                    // dropped and not counted.
                    if (aTarget instanceof EObject) {
                        targetsToDisplay.add((EObject) aTarget);
                    }
                }
                if (targetsToDisplay.size() > 0) {
                    // The count in the label is the number of kept targets. A link whose targets
                    // are A, a string and B is labelled with its name followed by (2).
                    DefaultMutableTreeNode transLinkNode = new DefaultMutableTreeNode(TransientLinkModel.getTransientLink(((String)aLinkName) + " (" + targetsToDisplay.size() + ")"));
                    // The link node goes after all existing children of the parent, including
                    // those built by the inherited code.
                    treeModel.insertNodeInto(transLinkNode, parent, parent.getChildCount());
                    for (Iterator referredIterator = targetsToDisplay.iterator(); referredIterator.hasNext();) {
                        EObject aTarget = (EObject) referredIterator.next();
                        treeModel.insertNodeInto(new DefaultMutableTreeNode(aTarget), transLinkNode, transLinkNode.getChildCount());
                    }
                }
            }
        }
    }
    
    /**
     * Set the trans-link manager.
     * @param transLinkManager the trans-link manager
     */
    protected void setTransLinkManager(TransLinkManager transLinkManager) {
        this.transLinkManager = transLinkManager;
    }
    
    /**
     * Returns the trans-link manager.
     * @return the trans-link manager.
     */
    private TransLinkManager getTransLinkManager() {
        return transLinkManager;
    }
}
