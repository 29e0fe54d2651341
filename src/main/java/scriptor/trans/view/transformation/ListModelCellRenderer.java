/*
 * Renders list entries: a MiaResource shows its name with its metamodel's model icon, and any
 * other value shows its toString, or empty text for null, with no icon.
 */
package scriptor.trans.view.transformation;

import com.mia.resource.MiaResource;

import javax.swing.JList;

import scriptor.trans.view.ScriptorListCellRenderer;
import scriptor.trans.view.ViewUtilities;

public class ListModelCellRenderer extends ScriptorListCellRenderer {

  @Override
  protected void render(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {   
    if (value instanceof MiaResource) {
      MiaResource model = (MiaResource) value;
      setText(model.getName());
      setIcon(ViewUtilities.getIconModel(model.getMetamodelDefinition()));
    }
    else {
      setText(value == null ? "" : value.toString());
      // The icon is cleared because the renderer may have set a model icon on an earlier row.
      setIcon(null);
    }
  }
}
