/*
 * Abstract base for the navigator views hosted in a ScriptorFrame. It keeps the frame and a fixed
 * availability flag, while subclasses supply the content pane and the new, open, save, close,
 * transform, model and profile actions. HistoryManager entries name a NavigatorView, and
 * setSelectedElement is how a view is handed such an entry to show.
 */
package scriptor.trans.view;

import java.io.File;
import java.util.Iterator;

import javax.swing.JComponent;

import scriptor.trans.Scriptor;
import scriptor.trans.rules.EvaluationContext;

public abstract class NavigatorView {

	/*
	 * Private attributes
	 */
	private ScriptorFrame frame;
	/**
	 * Fixed at construction, so a view's availability cannot change afterwards.
	 */
	private final boolean available;

	public NavigatorView(ScriptorFrame frame, boolean available) {
		this.frame = frame;
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}

	public abstract boolean actionClose();

	public abstract boolean actionCloseAll();

	public abstract void actionNew();

	public abstract void actionOpen();

	public abstract void actionOpenModel();

	public abstract void actionOpenModel(String format, String metaModelName, File file);

	public abstract void actionReloadModels();

	public abstract boolean actionSave();

	public abstract boolean actionSaveAs();

	public abstract boolean actionSaveAll();

	public abstract void actionTransform();

	public abstract boolean canSaveAll();

	public abstract boolean canClose();

	public abstract void close();

	public abstract Iterator getSelectedStorableElements();

	public abstract void actionApplyProfile();

	/**
	 * Final, so every view reaches the Scriptor instance through its frame.
	 */
	public final ScriptorFrame getFrame() {
		return frame;
	}

	public abstract String getName();

	public final Scriptor getScriptor() {
		return getFrame().getScriptor();
	}

	public abstract void setSelectedElement(HistoryManager.Element element);

	public abstract void setSelectedEvaluationContext(EvaluationContext evaluationContext);

	public abstract void closeView();

	public abstract void openView();

	/*
	 * Protected methods
	 */
	protected abstract JComponent createContentPane();

}
