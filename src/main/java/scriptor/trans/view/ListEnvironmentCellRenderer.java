/*
 * Renders MetamodelDefinition entries with their name and a metamodel-specific icon from
 * ViewUtilities; any other value is left unchanged by this method.
 */
package scriptor.trans.view;

import com.mia.metamodel.MetamodelDefinition;

import javax.swing.JList;

public class ListEnvironmentCellRenderer
extends ScriptorListCellRenderer {

	protected void render(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if (value instanceof MetamodelDefinition) {
			MetamodelDefinition object = (MetamodelDefinition) value;
			setText(object.getName());
			setIcon(ViewUtilities.getIconMetaModel(object));
		}
	}

}
