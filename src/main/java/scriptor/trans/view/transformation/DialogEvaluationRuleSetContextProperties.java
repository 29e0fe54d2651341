/*
 * Edits an EvaluationRuleSetContext in a properties dialog that shows its kind with an icon, an
 * editable name and a scrollable documentation area. The edited object, the name and documentation
 * fields and the modified flag come from DialogObjectProperties. This class lays out those fields
 * and fills them from the context, rejects an empty name, and builds a printable text from the
 * current field contents. The static helper builds the dialog, centres it on the frame and reports
 * whether it was modified.
 */
package scriptor.trans.view.transformation;

import com.mia.view.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import scriptor.trans.rules.EvaluationRuleSetContext;
import scriptor.trans.view.DialogObjectProperties;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ViewUtilities;

public class DialogEvaluationRuleSetContextProperties extends DialogObjectProperties
{
	protected DialogEvaluationRuleSetContextProperties(ScriptorFrame owner, EvaluationRuleSetContext context)
	{
		super(owner, context, false);
		setTitle("Properties of " + context.getName());
	}

	protected JPanel buildContentPane()
	{
		// Top row: kind label at a fixed width on the left, name field filling the rest.
		JPanel generalInformationPanel = new JPanel(new BorderLayout(5, 5));

		JPanel generalInformationLabelPanel = new JPanel(new GridLayout(1, 1, 5, 5));
		JLabel generalInformationKindLabel = new JLabel(getContext().getKind() + " :", ViewUtilities.getIconRuleSetEvaluation(), SwingConstants.LEFT);
		// The width comes from getLabelWidth (165 here), which subclasses can override to line up
		// their own labels.
		generalInformationKindLabel.setPreferredSize(new Dimension(getLabelWidth(), 0));
		generalInformationLabelPanel.add(generalInformationKindLabel);
		JPanel generalInformationFieldPanel = new JPanel(new GridLayout(1, 1, 5, 5));
		generalInformationFieldPanel.add(getFieldName());
		generalInformationPanel.add(generalInformationLabelPanel, BorderLayout.WEST);
		generalInformationPanel.add(generalInformationFieldPanel, BorderLayout.CENTER);

		JPanel generalDocumentationPanel = new JPanel(new BorderLayout(5, 5));
		JLabel generalDocumentationLabel = new JLabel("Documentation");
		generalDocumentationPanel.add(generalDocumentationLabel, BorderLayout.NORTH);
		JScrollPane fieldDocumentationScroll = new JScrollPane(getFieldDocumentation());
		fieldDocumentationScroll.setPreferredSize(new Dimension(400, 150));
		generalDocumentationPanel.add(fieldDocumentationScroll, BorderLayout.CENTER);

		// The info row and separator sit at the top, the documentation fills the remaining space,
		// and everything gets 5/10/3/10 px of empty padding.
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(generalInformationPanel, BorderLayout.NORTH);
		panel.add(new JSeparator(), BorderLayout.SOUTH);
		JPanel panel2 = new JPanel(new BorderLayout(5, 5));
		panel2.setBorder(BorderFactory.createEmptyBorder(5, 10, 3, 10));
		panel2.add(panel, BorderLayout.NORTH);
		panel2.add(generalDocumentationPanel, BorderLayout.CENTER);
		// Fields are filled only after layout, from the context's current name and documentation.
		getFieldName().setText(getContext().getName());
		getFieldDocumentation().setText(getContext().getDocumentation());

		return panel2;
	}

	protected void checkValidModifications()
	{
		// Only a zero-length name is rejected; a name made of spaces has a positive length and
		// passes.
		if (getFieldName().getText().length() == 0)
			throw new IllegalArgumentException("Empty name");
	}
	
	protected EvaluationRuleSetContext getContext()
	{
		// The edited object is the context given to the constructor, so this cast matches it.
		return (EvaluationRuleSetContext)getEditedObject();
	}
	
	protected int getLabelWidth()
	{
		return 165;
	}
	
	/**
	 * Reads the fields rather than the context, so unsaved edits are printed: for kind K and name
	 * rules it starts "K : rules", then a blank line and "Documentation :".
	 */
	protected String getTextToPrint()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getContext().getKind() + " : " + getFieldName().getText() + "\n\n");
		buffer.append("Documentation :\n");
		buffer.append(getFieldDocumentation().getText());
		return buffer.toString();
	}
	
	public static boolean showEvaluationRuleSetContextProperties(ScriptorFrame ownerView, EvaluationRuleSetContext context)
	{
	   DialogEvaluationRuleSetContextProperties dialog = new DialogEvaluationRuleSetContextProperties(ownerView, context);
	   dialog.setLocationRelativeTo(ownerView);
	   SwingUtil.showDialog(dialog);
	   // Result of isModified, as set by the parent dialog after showing.
	   return dialog.isModified();
	}
}
