/*
 * Navigator panel that wraps a lazily created project tree and forwards most actions to it.
 * Selection changes in the tree go through treeSelectionChanged, which opens the editor for the
 * new selection. If the current editor refuses to close, the previous selection is restored. Each
 * successful opening records the selected node in the frame's history manager. Subclasses supply
 * the tree through createProjectView and show the selected element through basicUpdateEditorView.
 */
package scriptor.trans.view.transformation;

import com.mia.core.util.Filter;
import com.mia.core.util.FilteredIterator;

import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import scriptor.trans.common.StorableElement;
import scriptor.trans.rules.EvaluationContext;
import scriptor.trans.view.HistoryManager;
import scriptor.trans.view.NavigatorView;
import scriptor.trans.view.ScriptorFrame;

public abstract class TransformationNavigatorView extends NavigatorView {

    private ProjectView projectView;

    /**
     * Holds the last selection accepted by openEditorView. Each new selection is compared against
     * it, so restoring it does not reopen the editor.
     */
    private TreePath[] oldTreePaths;
    
    private DialogModeSelection dialogModeSelection;

    public TransformationNavigatorView(ScriptorFrame ownerView, boolean available) {
        super(ownerView, available);
    }

    public boolean actionClose() {
        return getProjectView().actionClose();
    }

    public boolean actionCloseAll() {
        return getProjectView().actionCloseAll();
    }

    public void actionNew() {
        getProjectView().actionNew();
    }

    public void actionOpen() {
        getProjectView().actionOpen();
    }

    public boolean actionSave() {
        return getProjectView().actionSave();
    }

    public boolean actionSaveAs() {
        return getProjectView().actionSaveAs();
    }

    /**
     * Save all is refused here, matching canSaveAll returning false.
     */
    public boolean actionSaveAll() {
        throw new UnsupportedOperationException();
    }

    public void actionTransform() {
        getProjectView().actionTransform();
    }

    protected abstract void basicUpdateEditorView(Object element);

    public boolean canSaveAll() {
        return false;
    }

    public boolean canClose() {
        return getProjectView().canClose();
    }

    public void close() {
    }

    protected abstract ProjectView createProjectView();

    /**
     * Created on first use and placed relative to the frame; later calls reuse the same dialog.
     */
    protected DialogModeSelection getDialogModeSelection() {
        if (dialogModeSelection == null) {
            dialogModeSelection = new DialogModeSelection(getFrame());
            dialogModeSelection.setLocationRelativeTo(getFrame());
        }
        return dialogModeSelection;
    }

    /**
     * Starts as an empty array. JTree.getSelectionPaths returns null when nothing is selected, and
     * Arrays.equals treats null as different from an empty array.
     */
    private TreePath[] getOldTreePaths() {
        if (oldTreePaths == null)
            oldTreePaths = new TreePath[0];
        return oldTreePaths;
    }

    /**
     * The first call creates the tree through the subclass and registers the selection listener
     * exactly once.
     */
    public ProjectView getProjectView() {
        if (projectView == null) {
            projectView = createProjectView();
            projectView.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    treeSelectionChanged(e);
                }
            });
        }
        return projectView;
    }
    
    protected JComponent createContentPane() {
        return new JScrollPane(getProjectView());
    }

    private void setOldTreePaths(TreePath[] oldTreePaths) {
        this.oldTreePaths = oldTreePaths;
    }

    public void setSelectedElement(HistoryManager.Element element) {
        getProjectView().setSelectedNode(element.getNode());
    }

    public void setSelectedEvaluationContext(EvaluationContext evaluationContext) {
        getProjectView().setSelectedEvaluationContext(evaluationContext);
        getFrame().setSelectedNavigator(this);
    }

    private void treeSelectionChanged(TreeSelectionEvent e) {
        TreePath[] newTreePaths = getProjectView().getSelectionPaths();
        // Example: the selection moves from A to B and the editor refuses to close. The selection
        // is set back to A, which fires this method again; A now equals the stored paths, so
        // nothing further happens.
        if (!Arrays.equals(getOldTreePaths(), newTreePaths)) {
            if (openEditorView() == false) {
                getProjectView().setSelectionPaths(getOldTreePaths());
            } else {
                setOldTreePaths(newTreePaths);
            }
        }
    }

    /**
     * Returns false with nothing changed when the selected editor cannot close. Otherwise it
     * clears the editor and the status bar, hands the selected object to the frame and the
     * subclass, and adds a history entry for the last selected node.
     */
    protected boolean openEditorView() {
        if (getFrame().getSelectedEditor().canClose() == false)
            return false;

        getFrame().setSelectedEditor(null);
        getFrame().getStatusBar().clear();

        Object selectedObject = getProjectView().getSelectedObject();
        getFrame().setSelectedNavigatorObject(selectedObject);

        basicUpdateEditorView(selectedObject);
        getFrame().getHistoryManager().add(new HistoryManager.Element(this, (DefaultMutableTreeNode) getProjectView().getLastSelectedPathComponent()));

        return true;
    }

    /**
     * Refreshes the tree before opening the editor for the current selection; the boolean result
     * is ignored here.
     */
    public void openView() {
        getProjectView().updateProjectView();

        openEditorView();
    }

    protected void closeEditorView() {
    }

    public void closeView() {
        closeEditorView();
    }

    /**
     * The filter returns the object for StorableElements whose canBeSaved is true, and null for
     * everything else.
     */
    public Iterator getSelectedStorableElements() {
        return new FilteredIterator(getProjectView().getSelectedObjects(), new Filter() {
            public Object filter(Object object) {
                if (object instanceof StorableElement && ((StorableElement) object).canBeSaved())
                    return object;
                else
                    return null;
            }
        });
    }
}
