/* Stand-in for the shared framework's attribute view of the model browser. */
package com.mia.view.browser.model;

import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <code>RefAttributeView</code> shows the attribute values of the instance selected in the
 * model browser, one row per attribute of its metaclass.
 */
public class RefAttributeView extends JScrollPane {

	/**
	 * The column titles of the table.
	 */
	private static final Object[] COLUMNS = { "Attribute", "Value" };

	/**
	 * The metaclass of the shown instance, <code>null</code> when none is shown.
	 */
	private EClass refMetaObject;

	/**
	 * The shown instance, <code>null</code> when none is shown.
	 */
	private EObject object;

	/**
	 * The table of the attribute values.
	 */
	private JTable table;

	/**
	 * Constructor for <code>RefAttributeView</code>
	 */
	public RefAttributeView() {
		super();
		table = new JTable(new DefaultTableModel(COLUMNS, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		table.getTableHeader().setReorderingAllowed(false);
		getViewport().setView(table);
	}

	/**
	 * Returns the metaclass of the shown instance.
	 * @return the metaclass of the shown instance, <code>null</code> when none is shown.
	 */
	public EClass getRefMetaObject() {
		return refMetaObject;
	}

	/**
	 * Returns the shown instance.
	 * @return the shown instance, <code>null</code> when none is shown.
	 */
	public EObject getObject() {
		return object;
	}

	/**
	 * Shows the given instance.
	 * @param object the instance to show, <code>null</code> to show none.
	 */
	void setObject(EObject object) {
		this.object = object;
		this.refMetaObject = object != null ? object.eClass() : null;
		updateAttributes();
	}

	/**
	 * Refreshes the view from the shown instance and its metaclass.
	 */
	protected void updateAttributes() {
		DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
		tableModel.setRowCount(0);
		if (getObject() != null && getRefMetaObject() != null) {
			for (Iterator i = getRefMetaObject().getEAllAttributes().iterator(); i.hasNext();) {
				EAttribute attribute = (EAttribute) i.next();
				tableModel.addRow(new Object[] { attribute.getName(), getValueText(getObject(), attribute) });
			}
		}
		getViewport().setView(table);
	}

	/* Private helpers */

	/**
	 * Returns the text of an attribute value; the values of a many-valued attribute are
	 * separated by commas.
	 */
	private static String getValueText(EObject object, EAttribute attribute) {
		Object value;
		try {
			value = object.eGet(attribute);
		} catch (RuntimeException e) {
			return String.valueOf(e.getMessage());
		}
		if (value == null) {
			return "";
		}
		if (attribute.isMany()) {
			StringBuffer text = new StringBuffer();
			for (Iterator i = ((List) value).iterator(); i.hasNext();) {
				text.append(String.valueOf(i.next()));
				if (i.hasNext()) {
					text.append(", ");
				}
			}
			return text.toString();
		}
		return value.toString();
	}
}
