package scriptor.trans.view;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A tree cell renderer that eases focus handling
 * when a tree is not focusable.
 * 
 */
public abstract class ScriptorTreeCellRenderer extends DefaultTreeCellRenderer {

	/**
	 * Set the value of the tree cell renderer.
	 */
	protected abstract void render(JTree tree, Object value, boolean selected, 
		    boolean expanded, boolean leaf, int row, boolean hasFocus);

	public Component getTreeCellRendererComponent(JTree tree, Object value, 
			boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// null is passed so the base renderer sets icon and colors with empty text. The content
		// comes from render().
		super.getTreeCellRendererComponent(tree, null, selected, expanded, leaf, row, hasFocus);
		// The selection color is a persistent property of this shared renderer, so it is reset for
		// every selected row to follow the current focus state.
		if (selected) {
			if (hasFocus || tree.hasFocus()) {
				// keep focus colors
				setBackgroundSelectionColor(ViewUtilities.getFocusColor());
			}
			else {
				// use unfocus colors
				setForeground(ViewUtilities.getUnfocusTextColor());
				setBackgroundSelectionColor(ViewUtilities.getUnfocusColor());
			}
		}
		// render() runs last and may override the colors set above.
		render(tree, value, selected, expanded, leaf, row, hasFocus);
		return this;
	}

}
