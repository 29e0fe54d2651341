/*
 * Renders table cells. An evaluation context entry whose text is empty shows a light-gray prompt
 * to select a model, and any other entry shows its text in the system text color. Other non-null
 * values show their toString with no icon, and null values only clear the icon.
 */
package scriptor.trans.view.transformation;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.JTable;

import scriptor.trans.rules.EvaluationContextEntry;
import scriptor.trans.view.ScriptorTableCellRenderer;

public class TableEvaluationContextEntryCellRenderer extends ScriptorTableCellRenderer {

    protected void render(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof EvaluationContextEntry) {
            EvaluationContextEntry entry = (EvaluationContextEntry) value;
            if (entry.toString().length() == 0) {
                setText("Click here to select a Model");
                setForeground(Color.lightGray);
            } else {
                setText(entry.toString());
                setForeground(SystemColor.textText);
            }
        } else {
            if (value != null) {
                setText(value.toString());
                setIcon(null);
            } else
                setIcon(null);
        }
    }

}
