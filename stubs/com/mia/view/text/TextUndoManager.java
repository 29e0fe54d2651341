/* Stand-in for the shared framework's text undo manager. */
package com.mia.view.text;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

/**
 * Records the edits of a text component's document, then tells the given listener about each.
 */
public class TextUndoManager extends UndoManager {
	private static final long serialVersionUID = 1L;

	public TextUndoManager(JTextComponent component, final UndoableEditListener listener) {
		super();
		component.getDocument().addUndoableEditListener(new UndoableEditListener() {
			public void undoableEditHappened(UndoableEditEvent e) {
				// The edit is recorded first, so the listener sees the new undo state.
				addEdit(e.getEdit());
				if (listener != null) {
					listener.undoableEditHappened(e);
				}
			}
		});
	}
}
