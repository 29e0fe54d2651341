package scriptor.trans.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer with a focusable flag that eases
 * focus handling when a list is not focusable.
 * 
 */
public abstract class ScriptorListCellRenderer extends DefaultListCellRenderer {

	/**
	 * <code>true</code> by default
	 */
	private boolean focusable = true;
	
	/**
	 * Tells if the renderer component should be displayed in unfocus
	 * colors if list hasn't focus.
	 * @param focusable true to use the focus dependent colors
	 */
	public void setFocusableRenderer(boolean focusable) {
		this.focusable = focusable;
	}
	
	public boolean isFocusableRenderer() {
		return focusable;
	}
	
	/**
	 * Set the value of the list cell renderer.
	 */
	protected abstract void render(JList list, Object value, int index, 
			boolean isSelected, boolean cellHasFocus);

	/**
	 * The method is final so subclasses cannot skip the focus color handling and must supply
	 * content through render().
	 */
	public final Component getListCellRendererComponent(JList list, Object value, int index, 
			boolean isSelected, boolean cellHasFocus) {
		// null is passed so the base renderer sets only colors, font and border with empty text.
		// The cell content comes from render().
		super.getListCellRendererComponent(list, null, index, isSelected, cellHasFocus);
		if (isFocusableRenderer()) {
			if (isSelected) {
				// A selected cell keeps focus colors while the cell or list has focus, and takes
				// unfocus colors otherwise. Unselected cells, and all cells when the flag is
				// false, keep the base colors.
				if (cellHasFocus || list.hasFocus()) {
					// keep focus colors
					setBackground(ViewUtilities.getFocusColor());
				}
				else {
					// use unfocus colors
					setForeground(ViewUtilities.getUnfocusTextColor());
					setBackground(ViewUtilities.getUnfocusColor());
				}
			}
		}
		// render() runs last, so subclasses can still override any color set above.
		render(list, value, index, isSelected, cellHasFocus);
		return this;
	}

}
