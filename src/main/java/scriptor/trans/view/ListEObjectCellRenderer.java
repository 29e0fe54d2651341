/*
 * Renders EObject list entries as their MiaEcoreUtil text with a shared instance icon, optionally
 * followed by the object's EClass name. The constructor is private, so the two factories choose
 * the mode.
 */
package scriptor.trans.view;

import com.mia.resource.MiaEcoreUtil;

import javax.swing.JList;

import org.eclipse.emf.ecore.EObject;

public class ListEObjectCellRenderer
extends ScriptorListCellRenderer {

	private boolean showContainment;

	private ListEObjectCellRenderer(boolean showContainment) {
		this.showContainment = showContainment;
	}

	public static ListEObjectCellRenderer createBasicRenderer() {
		return new ListEObjectCellRenderer(false);
	}

	public static ListEObjectCellRenderer createContainmentRenderer() {
		return new ListEObjectCellRenderer(true);
	}

	public boolean getShowContainment() {
		return showContainment;
	}

	protected void render(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof EObject) {
			EObject miaObject = (EObject) value;

			String text = "";

			text = MiaEcoreUtil.toString(miaObject);

			// Containment mode appends the class name, e.g. text foo for an EClass named Rule
			// becomes "foo - Rule".
			if (getShowContainment()) {
				text = new StringBuilder(String.valueOf(text)).append(" - ").append(miaObject.eClass().getName()).toString();
			}
			setText(text);
			setIcon(ViewUtilities.getIconInstance());
		}
		else if (value != null) {
			// Other non-null values show their String.valueOf text with no icon, and null values
			// are not touched here.
			setText(String.valueOf(value));
			setIcon(null);
		}
	}

}
