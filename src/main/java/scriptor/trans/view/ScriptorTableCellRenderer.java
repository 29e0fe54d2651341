package scriptor.trans.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A table cell renderer that eases focus handling
 * when a table is not focusable.
 * 
 */
public abstract class ScriptorTableCellRenderer extends DefaultTableCellRenderer {

	/**
	 * Set the value of the table cell renderer.
	 */
	protected abstract void render(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column);

	/**
	 * The method is final so subclasses cannot skip the focus color handling and must supply
	 * content through render().
	 */
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// null is passed so the base renderer sets only colors, font and border with empty text.
		// The cell content comes from render().
		super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		if (isSelected) {
			if (hasFocus || table.hasFocus()) {
				// keep focus colors
				setBackground(ViewUtilities.getFocusColor());
			}
			else {
				// use unfocus colors
				setForeground(ViewUtilities.getUnfocusTextColor());
				setBackground(ViewUtilities.getUnfocusColor());
			}
		}
		// render() runs last, so subclasses can still override any color set above.
		render(table, value, isSelected, hasFocus, row, column);
		return this;
	}

}
