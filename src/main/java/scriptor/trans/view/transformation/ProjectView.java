/*
 * Abstract tree base for project navigators. It wires mouse, keyboard and rendering behavior and
 * supplies menu items, while subclasses build the tree and carry out the actions. The frame is
 * stored before initialize, and initialize calls buildTree from this constructor, so subclass
 * overrides run before subclass field initializers do. Save and Save as both reach basicSave with
 * a null type and differ only in the saveAs flag.
 */
package scriptor.trans.view.transformation;

import com.mia.common.util.DefaultMouseAdapter;
import com.mia.core.util.Iterators;
import com.mia.resource.MiaResource;
import com.mia.view.dnd.DnDTree;

import java.awt.Font;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import scriptor.trans.Scriptor;
import scriptor.trans.rules.EvaluationContext;
import scriptor.trans.rules.RuleSet;
import scriptor.trans.view.ScriptorFrame;

public abstract class ProjectView extends DnDTree {

    private ScriptorFrame frame;

    /**
     * Computed once, from RuleSet.kinds(), when the class is loaded.
     */
    protected static final String RULE_SETS_OBJECT = RuleSet.kinds();

    public ProjectView(ScriptorFrame frame) {
        // The tree starts with an empty root node, which initialize later hides with
        // setRootVisible(false).
        super(new DefaultTreeModel(new DefaultMutableTreeNode()));
        this.frame = frame;
        initialize();
    }

    protected abstract boolean actionClose();

    protected abstract boolean actionCloseAll();

    protected abstract void actionNew();

    protected abstract void actionOpen();

    protected abstract void actionProperties();

    protected boolean actionSave() {
        return basicSave(null, false);
    }

    protected boolean actionSaveAs() {
        return basicSave(null, true);
    }

    protected void actionTransform() {
    }

    public void clearResultsView() {
    }

    public void updateResultsView() {
    }

    protected abstract boolean basicSave(Class type, boolean saveAs);

    protected abstract void buildTree();

    public boolean canClose() {
        return true;
    }

    /**
     * The bold font sets this item apart from the others. It calls actionProperties, the same
     * action a double click on a single leaf triggers.
     */
    JMenuItem createMenuItemProperties() {
        JMenuItem item = new JMenuItem("Properties");
        item.setFont(item.getFont().deriveFont(Font.BOLD));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionProperties();
            }
        });
        return item;
    }

    JMenuItem createMenuItemSave() {
        JMenuItem item = new JMenuItem("Save");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSave();
            }
        });
        return item;
    }

    JMenuItem createMenuItemSaveAs() {
        JMenuItem item = new JMenuItem("Save as...");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionSaveAs();
            }
        });
        return item;
    }

    JMenuItem createMenuItemTransform() {
        JMenuItem item = new JMenuItem("Transform");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionTransform();
            }
        });
        return item;
    }

    /**
     * Drag and drop is switched off in initialize, and this returns no transferable.
     */
    protected Transferable createTransferable() {
        return null;
    }

    public void drop(DropTargetDropEvent dtde) {
    }

    /**
     * Scans only the direct children, in order, comparing user objects with equals; returns the
     * first match, or null when none matches.
     */
    protected DefaultMutableTreeNode getChildNode(DefaultMutableTreeNode pNode, Object desireChild) {
        for (Iterator children = Iterators.asIterator(pNode.children()); children.hasNext();) {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.next();
            Object child = childNode.getUserObject();
            if (child.equals(desireChild)) {
                return childNode;
            }
        }
        return null;
    }

    public final ScriptorFrame getFrame() {
        return frame;
    }

    protected Scriptor getScriptor() {
        return getFrame().getScriptor();
    }

    private void initialize() {
        putClientProperty("JTree.lineStyle", "Angled");
        // Discontiguous selection allows several unrelated nodes to be selected at once, which the
        // multi-selection checks in the mouse handler depend on.
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        addMouseListener(new DefaultMouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // Handling happens on release. On a left double click with at most one node
                // selected, the selection moves to the row closest to the pointer, so the action
                // applies to the clicked row; a multi-selection is kept as is.
                if (SwingUtilities.isLeftMouseButton(e)) {
                    if (e.getClickCount() > 1) {
                        if (Iterators.size(getSelectedNodes()) <= 1) {
                            setSelectionPath(getClosestPathForLocation(e.getPoint().x, e.getPoint().y));
                        }
                        List selectedObjects = Iterators.asList(getSelectedObjects());
                        // Properties open only when exactly one object is selected and that node
                        // is a leaf.
                        if (selectedObjects.size() == 1 && isSelectedNodeLeaf()) {
                            actionProperties();
                        }
                    }
                } else if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                    // On a right click or popup trigger, a single or empty selection first moves
                    // to the nearest row so the popup refers to it; with several nodes selected,
                    // the popup keeps them.
                    if (Iterators.size(getSelectedNodes()) <= 1) {
                        setSelectionPath(getClosestPathForLocation(e.getPoint().x, e.getPoint().y));
                    }
                    showPopup(e);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Forwards to the abstract keyReleased, so each subclass decides how keys are
                // handled.
                ProjectView.this.keyReleased(e);
            }
        });
        setCellRenderer(new TreeTransformationViewCellRenderer());
        // Runs inside the constructor, after the renderer is set and before root visibility and
        // drag and drop are turned off.
        buildTree();
        setRootVisible(false);
        setShowsRootHandles(false);
        setDragAndDropEnabled(false);
    }

    protected abstract void keyReleased(KeyEvent e);

    /**
     * Returns false for an empty iterator and true for a single element. Each later element that
     * is a MiaResource must have the same runtime class as the first; any other element must equal
     * the first. For example, two distinct resources of one class give true, and two unequal
     * non-resource objects give false.
     */
    protected boolean objectsAreOfSameType(Iterator objects) {
        if (objects.hasNext() == false)
            return false;
        Object firstSelectedObject = objects.next();
        while (objects.hasNext()) {
            Object object = objects.next();
            if (object instanceof MiaResource) {
                if (!object.getClass().equals(firstSelectedObject.getClass()))
                    return false;
            } else {
                if (!object.equals(firstSelectedObject))
                    return false;
            }
        }
        return true;
    }

    public abstract void setSelectedEvaluationContext(EvaluationContext evaluationContext);

    protected abstract void showPopup(MouseEvent e);

    protected abstract void updateProjectView();

    public void showModel(MiaResource resource) {
    }

}
