/*
 * Base panel for views shown in a ScriptorFrame. It keeps the owning frame and reaches the
 * application through it, while subclasses decide whether and how they close. save reports success
 * by default, and the nested EmptyEditorView is a placeholder that can always close and does
 * nothing on close.
 */
package scriptor.trans.view;

import com.mia.view.text.TextualView;

import javax.swing.JPanel;

import scriptor.trans.Scriptor;

public abstract class EditorView extends JPanel {

	// ====================================================================
	// INNER CLASSES
	// ====================================================================

	public static class EmptyEditorView extends EditorView {

		public EmptyEditorView(ScriptorFrame frame) {
			super(frame);
		}

		@Override
		public boolean canClose() {
			return true;
		}

		@Override
		public void close() {
		}

	}

	// ====================================================================
	// IVARS
	// ====================================================================

	/* Frame containing the view */
	private ScriptorFrame frame;

	// ====================================================================
	// CONSTRUCTORS
	// ====================================================================

	public EditorView(ScriptorFrame frame) {
		this.frame = frame;
	}

	// ====================================================================
	// UTILITIES
	// ====================================================================

	/* Test if closing can be performed */
	public abstract boolean canClose();

	/* Close the view */
	public abstract void close();

	/* Save the edited content */
	public boolean save(TextualView.SaveScope scope) {
		// The default ignores the scope, saves nothing and reports success; views with content
		// override it.
		return true;
	}

	// ====================================================================
	// ACCESSORS
	// ====================================================================

	/* The Frame containing the view */
	public final ScriptorFrame getFrame() {
		return frame;
	}

	/* Application containing the view */
	public final Scriptor getScriptor() {
		// Needs a non-null frame: the constructor stores whatever it receives, and a null frame
		// makes this call throw NullPointerException.
		return getFrame().getScriptor();
	}

}
