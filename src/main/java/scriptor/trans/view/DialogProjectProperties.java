/*
 * Shows a project's name, bundle symbolic name, read-only flag and documentation in the modal
 * properties dialog, and showProjectProperties writes the edited name and documentation back to
 * the project. The base constructor calls buildContentPane, which lays out the fields through the
 * inherited lazy getters and fills them from the project. OK runs checkValidModifications, which
 * rejects an empty name. The static method then applies the values only when isModified() is true,
 * so a non-editable dialog never changes the project.
 */
package scriptor.trans.view;

import com.mia.view.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import scriptor.trans.rules.Project;

/**
 * Presentation of the properties of a project.
 */

public class DialogProjectProperties extends DialogObjectProperties {

	// ====================================================================
	// CONSTRUCTORS
	// ====================================================================

	/**
	 * Create a new modal dialog with title and structure from the abstract
	 * methods.
	 */

	protected DialogProjectProperties(ScriptorFrame owner, Project project,
			boolean editable) {
		super(owner, project, editable);
		// Replaces the base title "Properties"; it runs after the base constructor has already
		// built and packed the content.
		setTitle("Properties of " + project.getName());
	}

	// ====================================================================
	// UTILITIES
	// ====================================================================

	protected void checkValidModifications() {
		// Only a zero-length name is refused, so a single space passes. IllegalArgumentException
		// is a RuntimeException, so actionOK shows "Empty name" and leaves the dialog open.
		if(getFieldName().getText().length()==0) {
			throw new IllegalArgumentException("Empty name");
		}
	}

	/**
	 * Panel of general attributes
	 */

	@Override
	protected JPanel buildContentPane() {
		// General attributes
		JPanel generalPanel = new JPanel(new BorderLayout(5, 5));
		// Labels
		JPanel labelsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		JLabel labelName = new JLabel("Project :", ViewUtilities
				.getIconProject(), JLabel.LEFT);
		// Fixes the west label column at getLabelWidth() px, 80 here, the same width given to the
		// Attributes label below, so both label columns line up.
		labelName.setPreferredSize(new Dimension(getLabelWidth(), 0));
		labelsPanel.add(labelName);
		labelsPanel.add(new JLabel("File :"));
		// Values
		JPanel valuesPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		valuesPanel.add(getFieldName());
		// A read-only field with the panel's background looks like a label but keeps its text
		// selectable. The 1x1 preferred size keeps a long bundle name from widening the packed
		// dialog, and the CENTER slot stretches it to the available width.
		JTextField label = new JTextField(getProject().getBundleSymbolicName());
		label.setBackground(valuesPanel.getBackground());
		label.setEditable(false);
		label.setPreferredSize(new Dimension(1, 1));
		valuesPanel.add(label);
		// General panel
		generalPanel.add(labelsPanel, BorderLayout.WEST);
		generalPanel.add(valuesPanel, BorderLayout.CENTER);
		// Attribute panel
		JPanel attributesPanel = new JPanel(new BorderLayout(5, 5));
		// Labels
		JPanel labelsPanel2 = new JPanel(new GridLayout(1, 1, 5, 5));
		JLabel labelAttributes = new JLabel("Attributes :");
		labelAttributes.setPreferredSize(new Dimension(getLabelWidth(), 0));
		labelsPanel2.add(labelAttributes);
		// Values
		JPanel valuesPanel2 = new JPanel(new GridLayout(1, 1, 5, 5));
		valuesPanel2.add(getCheckBoxReadOnly());
		// Build
		attributesPanel.add(labelsPanel2, BorderLayout.WEST);
		attributesPanel.add(valuesPanel2, BorderLayout.CENTER);
		// Documentation
		JPanel documentationPanel = new JPanel(new BorderLayout(5, 5));
		documentationPanel.add(new JLabel("Documentation"), BorderLayout.NORTH);
		JScrollPane scrollDocumentation = new JScrollPane(
				getFieldDocumentation());
		// Gives the documentation area a starting size of 300x150; because it sits in CENTER
		// below, it takes any extra height when the dialog grows.
		scrollDocumentation.setPreferredSize(new Dimension(300, 150));
		documentationPanel.add(scrollDocumentation, BorderLayout.CENTER);
		// Build
		JPanel panel1 = new JPanel(new BorderLayout(5, 5));
		panel1.add(generalPanel, BorderLayout.CENTER);
		panel1.add(new JSeparator(), BorderLayout.SOUTH);
		JPanel panel2 = new JPanel(new BorderLayout(5, 5));
		panel2.add(panel1, BorderLayout.NORTH);
		panel2.add(attributesPanel, BorderLayout.CENTER);
		panel2.add(new JSeparator(), BorderLayout.SOUTH);
		// Build
		JPanel contentPane = new JPanel(new BorderLayout(5, 5));
		contentPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 3, 10));
		contentPane.add(panel2, BorderLayout.NORTH);
		contentPane.add(documentationPanel, BorderLayout.CENTER);
		// Set values
		getFieldName().setText(getProject().getName());
		getFieldDocumentation().setText(getProject().getDocumentation());
		return contentPane;
	}

	/**
	 * Getter for default label width in px
	 */

	@Override
	protected int getLabelWidth() {
		// Overrides the base 120 px. It is called during the base constructor and works there
		// because it reads no subclass field.
		return 80;
	}

	/**
	 * Project edited
	 */

	public Project getProject() {
		// The cast holds because the constructor passes a Project as the edited object.
		return (Project) getEditedObject();
	}

	/**
	 * String to print for this view
	 */

	@Override
	protected String getTextToPrint() {
		StringBuffer string = new StringBuffer();
		// Uses the name field's current text, which may hold unapplied edits, while the file line
		// reads the project. For example, a name field "Demo" gives the kind, " : Demo", the file
		// line and a blank line before the documentation.
		string.append(Project.kind() + " : " + getFieldName().getText() + "\n");
		string.append("file : " + getProject().getBundleSymbolicName()
				+ "\n\n");
		string.append("documentation :\n");
		string.append(getFieldDocumentation().getText());
		return string.toString();
	}

	// ====================================================================
	// FACTORY METHOD
	// ====================================================================

	/**
	 * Build a new modal ProjectView view and apply the modifications on the
	 * project.If the user validate the changes based on the abstract methods
	 * from the view, then update the project and return 'true'. Else do
	 * nothing in the scenario and return 'false'.
	 */

	public static boolean showProjectProperties(ScriptorFrame owner,
			Project project, boolean editable) {
		DialogProjectProperties projectView = new DialogProjectProperties(
				owner, project, editable);
		projectView.setLocationRelativeTo(owner);
		SwingUtil.showDialog(projectView);
		// True only when the dialog is editable and OK passed checkValidModifications. Cancel,
		// closing the window, or OK in a read-only dialog leave the project untouched.
		if (projectView.isModified()) {
			try {
				// The name is set before the documentation, so if setName throws, the
				// documentation is not applied; the error is shown and the method still returns
				// the dialog's modified state.
				project.setName(projectView.getFieldName().getText());
				project.setDocumentation(projectView.getFieldDocumentation()
						.getText());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(owner, e.getMessage(),
						"Invalid modifications", JOptionPane.ERROR_MESSAGE);
			}
		}
		return projectView.isModified();
	}

}
