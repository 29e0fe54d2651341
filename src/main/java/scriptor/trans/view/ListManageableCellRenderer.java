/*
 * Renders Manageable entries by qualified name with a per-object icon from ViewUtilities; other
 * values are not changed here.
 */
package scriptor.trans.view;

import com.mia.common.Manageable;
import com.mia.common.Resolvable;

import javax.swing.JList;

public class ListManageableCellRenderer
extends ScriptorListCellRenderer {

	protected void render(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof Manageable) {
			Manageable object = (Manageable) value;
			setText(object.getQualifiedName());
			setIcon(ViewUtilities.getIconManageable(object));

			// Only resolvables that have an error get a foreground colour; otherwise this method
			// leaves the foreground as it was.
			if (object instanceof Resolvable && ((Resolvable) object).hasError())
				setForeground(ViewUtilities.getErrorColor((Resolvable) object));
		}
	}

}
