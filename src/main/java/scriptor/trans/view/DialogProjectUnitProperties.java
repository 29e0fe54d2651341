/*
 * Shows a project unit's kind, name, read-only and no read/write flags and its documentation in
 * the modal properties dialog, and showProjectUnitProperties copies the edited name and
 * documentation back to the unit. The base constructor calls buildContentPane, which creates the
 * fields through lazy getters and fills them from the unit. OK runs checkValidModifications, which
 * rejects an empty name. The static method applies the values only when isModified() is true,
 * which requires an editable dialog; both flag boxes are display-only.
 */
package scriptor.trans.view;

import com.mia.view.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import scriptor.trans.rules.ProjectUnit;

/**
 * Follows the same layout as the project dialog, except that the heading label comes from the
 * unit's kind and icon, and a second attributes box reports whether the unit can be read or
 * modified.
 */
public class DialogProjectUnitProperties extends DialogObjectProperties {

	// ====================================================================
	// IVARS
	// ====================================================================
	
	/* Check box for not readable element */
	private JCheckBox checkBoxUnReadable;

	// ====================================================================
	// CONSTRUCTORS
	// ====================================================================
	
	/**
	 * Create a new modal dialog with title and structure from the abstract methods.
	 */
	
	protected DialogProjectUnitProperties(ScriptorFrame owner, ProjectUnit unit, boolean editable) {
		super(owner,unit,editable);
		// Replaces the base title "Properties" once the base constructor has built and packed the
		// content.
		setTitle("Properties of "+unit.getName());
	}
	
	// ====================================================================
	// UTILITIES
	// ====================================================================
	
	@Override
	protected JPanel buildContentPane() {
		// General attributes
		JPanel generalPanel = new JPanel(new BorderLayout(5,5));
		// Labels
			JPanel labelsPanel = new JPanel(new GridLayout(2,1,5,5));
				// The label text and icon depend on the unit, so the heading reads its getKind()
				// followed by " :".
				JLabel labelName = new JLabel(getProjectUnit().getKind()+" :",
						ViewUtilities.getIconProjectUnit(getProjectUnit()),
						JLabel.LEFT);
				labelName.setPreferredSize(new Dimension(getLabelWidth(),0));
				labelsPanel.add(labelName);
				labelsPanel.add(new JLabel("File :"));
			// Values
			JPanel valuesPanel = new JPanel(new GridLayout(2,1,5,5));
				valuesPanel.add(getFieldName());
				// Shows getName() as read at build time in a read-only field, so this row keeps
				// the original name while fieldName is edited. The panel background and the 1x1
				// preferred size keep it label-like and stop long text from widening the packed
				// dialog.
				JTextField label = new JTextField(getProjectUnit().getName());
				label.setBackground(valuesPanel.getBackground());
				label.setEditable(false);
				label.setPreferredSize(new Dimension(1,1));
				valuesPanel.add(label);
		// Build
		generalPanel.add(labelsPanel,BorderLayout.WEST);
		generalPanel.add(valuesPanel,BorderLayout.CENTER);
		// Attribute panel
		JPanel attributesPanel = new JPanel(new BorderLayout(5,5));
		// Labels
			JPanel labelsPanel2 = new JPanel(new GridLayout(1,1,5,5));
				JLabel labelAttributes = new JLabel("Attributes :");
				labelAttributes.setPreferredSize(new Dimension(getLabelWidth(),0));
				labelsPanel2.add(labelAttributes);
			// Values
			JPanel valuesPanel2 = new JPanel(new GridLayout(1,2,5,5));
				valuesPanel2.add(getCheckBoxReadOnly());
				valuesPanel2.add(getCheckBoxUnReadable());
		// Build
		attributesPanel.add(labelsPanel2,BorderLayout.WEST);
		attributesPanel.add(valuesPanel2,BorderLayout.CENTER);
		// Documentation
		JPanel documentationPanel = new JPanel(new BorderLayout(5,5));
			documentationPanel.add(new JLabel("Documentation"),BorderLayout.NORTH);
			JScrollPane scrollDocumentation = new JScrollPane(getFieldDocumentation());
			scrollDocumentation.setPreferredSize(new Dimension(300,150));
			documentationPanel.add(scrollDocumentation,BorderLayout.CENTER);
		// Build
		JPanel panel1 = new JPanel(new BorderLayout(5,5));
		panel1.add(generalPanel,BorderLayout.NORTH);
		panel1.add(new JSeparator(),BorderLayout.SOUTH);
		JPanel panel2 = new JPanel(new BorderLayout(5,5));
		panel2.add(panel1,BorderLayout.NORTH);
		panel2.add(attributesPanel,BorderLayout.CENTER);
		panel2.add(new JSeparator(),BorderLayout.SOUTH);
		// Build
		JPanel contentPane = new JPanel(new BorderLayout(5,5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(5,10,3,10));
		contentPane.add(panel2,BorderLayout.NORTH);
		contentPane.add(documentationPanel,BorderLayout.CENTER);
		// Set values
		getFieldName().setText(getProjectUnit().getName());
		getFieldDocumentation().setText(getProjectUnit().getDocumentation());
		return contentPane;
	}
	
	/**
	 * Check modifications
	 */

	@Override
	protected void checkValidModifications() {
		// Only a zero-length name is refused. actionOK catches the RuntimeException, shows "Empty
		// name" and keeps the dialog open.
		if(getFieldName().getText().length()==0) {
			throw new IllegalArgumentException("Empty name");
		}
	}
	
	/**
	 * Getter for default label width in px
	 */
	
	@Override
	protected int getLabelWidth() {
		// Overrides the base 120 px; it returns a constant, so calling it from inside the base
		// constructor works.
		return 100;
	}
	
	/**
	 * Project unit edited
	 */
	
	protected ProjectUnit getProjectUnit() {
		return (ProjectUnit) getEditedObject();
	}
	
	/**
	 * Check box for a unit that cannot be read or modified
	 */
	
	protected JCheckBox getCheckBoxUnReadable() {
		// First called from buildContentPane, that is inside the base constructor, before this
		// class's field initializers run. The field has no initializer, so the box made there
		// survives. An explicit "= null" would clear it after construction, and the next call
		// would build a second box.
		if(checkBoxUnReadable==null) {
			checkBoxUnReadable = new JCheckBox("No read/write");
			// Ticked when the unit cannot be read or modified; disabled so it only reports that
			// state.
			checkBoxUnReadable.setSelected(!getProjectUnit().canBeReadOrModified());
			checkBoxUnReadable.setEnabled(false);
		}
		return checkBoxUnReadable;
	}
	
	/**
	 * String to print for this view
	 */
	
	@Override
	protected String getTextToPrint() {
		StringBuffer string = new StringBuffer();
		// With name field "Main" and documentation "Text", the result is the kind, " : Main", a
		// blank line, "Documentation :" and then "Text".
		string.append(getProjectUnit().getKind() + " : "+getFieldName().getText()+"\n\n");
		string.append("Documentation :\n");
		string.append(getFieldDocumentation().getText());
		return string.toString();
	}
	
	// ====================================================================
	// FACTORY METHOD
	// ====================================================================
	
	public static boolean showProjectUnitProperties(ScriptorFrame owner, ProjectUnit unit, boolean editable) {
		DialogProjectUnitProperties unitView = new DialogProjectUnitProperties(owner,unit,editable);
		unitView.setLocationRelativeTo(owner);
		SwingUtil.showDialog(unitView);
		// True only for an editable dialog closed with OK after validation; Cancel or closing the
		// window leaves the unit as it was.
		if(unitView.isModified()) {
			try {
				// Name before documentation: if setName throws, the documentation is not applied,
				// the error is shown, and the method still returns true.
				unit.setName(unitView.getFieldName().getText());
				unit.setDocumentation(unitView.getFieldDocumentation().getText());
			}
			catch (Exception e) {
				JOptionPane.showMessageDialog(owner,
						e.getMessage(),
						"Invalid modifications",
						JOptionPane.ERROR_MESSAGE);
			}
		}
		return unitView.isModified();
	}
}
