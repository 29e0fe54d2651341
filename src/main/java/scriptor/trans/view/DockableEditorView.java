/*
 * Adds a docking wrapper to an editor view. Each instance owns one Dockable built around itself,
 * and subclasses push their icon and title into it through updateDockableTitle. The nested
 * EmptyEditorView hides EditorView's class of the same name; it can always close and never changes
 * its title.
 */
package scriptor.trans.view;

import com.mia.view.docking.Dockable;

import javax.swing.Icon;

public abstract class DockableEditorView extends EditorView {

	// ====================================================================
	// INNER CLASSES
	// ====================================================================

	public static class EmptyEditorView extends DockableEditorView {

		public EmptyEditorView(ScriptorFrame frame) {
			super(frame);
		}

		@Override
		public boolean canClose() {
			// There is nothing to save, so closing is always allowed.
			return true;
		}

		@Override
		public void close() {
		}

		/**
		 * Leaves the Dockable with the title it was constructed with.
		 */
		@Override
		protected void updateDockableTitle() { /* Ignore */
		}

	}

	// ====================================================================
	// CONSTANTS
	// ====================================================================

	public static final String PROPERTY_DOCKABLE_TITLE = "dockableEditorTitle";

	// ====================================================================
	// IVARS
	// ====================================================================

	private Dockable dockable = new Dockable(null, "", this);

	// ====================================================================
	// CONSTRUCTORS
	// ====================================================================

	public DockableEditorView(ScriptorFrame frame) {
		super(frame);
	}

	// ====================================================================
	// ACCESSORS
	// ====================================================================

	/* Dockable */
	public Dockable getDockable() {
		// Returns the same Dockable for the life of the view; it is created by the field
		// initializer once the EditorView constructor returns.
		return dockable;
	}

	// ====================================================================
	// UTILITIES
	// ====================================================================

	protected abstract void updateDockableTitle();

	/**
	 * Passes the icon as given but maps a null title to the empty string, so the Dockable never
	 * receives a null title.
	 */
	protected void updateDockableTitle(Icon icon, String title) {
		getDockable().setIcon(icon);
		if (title != null) {
			getDockable().setTitle(title);
		} else {
			getDockable().setTitle("");
		}
	}

}
