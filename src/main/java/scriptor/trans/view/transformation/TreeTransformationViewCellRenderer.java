/*
 * Renders the nodes of the transformation view's tree. A node whose user object is a MiaResource
 * gets an HTML label with the model's text, followed by a bold colon and the project name when the
 * model has a profile adapter, plus an icon taken from the model's metamodel definition. Any other
 * node shows its plain string with no icon, and is grayed when it has no children.
 */
package scriptor.trans.view.transformation;

import com.mia.resource.MiaResource;

import java.awt.Color;
import java.text.MessageFormat;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import scriptor.generic.kernel.internal.ProfiledMetaclassInstancesAdapter;
import scriptor.trans.view.ScriptorTreeCellRenderer;
import scriptor.trans.view.ViewUtilities;

/**
 * <code>TreeTransformationViewCellRenderer</code> is used to display the objects of a transformation view.
 *
 */
public class TreeTransformationViewCellRenderer extends ScriptorTreeCellRenderer {
    
	/**
	 * Constructor for <code>TreeTransformationViewCellRenderer</code>
	 */
    public TreeTransformationViewCellRenderer() {
        super();
    }

    @Override
    protected void render(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // Every value reaching this renderer must be a DefaultMutableTreeNode, or this cast throws
        // a ClassCastException.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        Object object = node.getUserObject();
        if (object instanceof MiaResource) {
            MiaResource model = (MiaResource) object;
            StringBuilder label = new StringBuilder("<html>");
            label.append(model.toString());
            // The cast assumes that any profile adapter is a ProfiledMetaclassInstancesAdapter; a
            // null adapter leaves the label as the model's text alone.
            ProfiledMetaclassInstancesAdapter profiledMeta = (ProfiledMetaclassInstancesAdapter)model.getProfileAdapter();
            if (profiledMeta != null) {
                label.append(' ');
                label.append("<font color=blue><B>:</B></font>");
                label.append(' ');
                label.append(MessageFormat.format("<font color=#4E1670><B>{0}</B></font>",profiledMeta.getProject().getName()));
            }
            label.append("</html>");
            
            setText(label.toString());
            
            setIcon(ViewUtilities.getIconModel(model.getMetamodelDefinition()));
        } else {
            setText(value.toString());
            setIcon(null);
            // Only childless non-model nodes are set to gray here; nodes that have children keep
            // their current foreground.
            if (node.getChildCount() == 0) {
                setForeground(Color.gray);
            }
        }
    } 
}
