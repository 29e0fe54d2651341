/* Stand-in for the shared framework's find/replace dialog. */
package com.mia.view.text;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The dialog holding the find and replace texts with the search options: direction (up or down),
 * scope (global or selected lines), match case, whole word, wrap searches and wild chars. It is
 * not modal; the textual views read its state.
 */
public class FindReplaceDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/*
	 * Private attributes
	 */
	private JTextField fieldFindWhat;
	private JTextField fieldReplaceWith;
	private JRadioButton radioForward;
	private JRadioButton radioBackward;
	private JRadioButton radioGlobal;
	private JRadioButton radioSelectedLines;
	private JCheckBox checkBoxMatchCase;
	private JCheckBox checkBoxWholeWord;
	private JCheckBox checkBoxWrapSearches;
	private JCheckBox checkBoxWildChars;

	public FindReplaceDialog(Frame owner) {
		super(owner, "Find/Replace", false);
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		fieldFindWhat = new JTextField(25);
		fieldReplaceWith = new JTextField(25);

		radioForward = new JRadioButton("Forward", true);
		radioBackward = new JRadioButton("Backward");
		ButtonGroup direction = new ButtonGroup();
		direction.add(radioForward);
		direction.add(radioBackward);

		radioGlobal = new JRadioButton("All", true);
		radioSelectedLines = new JRadioButton("Selected lines");
		ButtonGroup scope = new ButtonGroup();
		scope.add(radioGlobal);
		scope.add(radioSelectedLines);

		checkBoxMatchCase = new JCheckBox("Case sensitive");
		checkBoxWholeWord = new JCheckBox("Whole word");
		checkBoxWrapSearches = new JCheckBox("Wrap search");
		checkBoxWildChars = new JCheckBox("Wild chars (* and ?)");

		JPanel textsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		c.gridy = 0;
		textsPanel.add(new JLabel("Find :"), c);
		c.gridy = 1;
		textsPanel.add(new JLabel("Replace with :"), c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		textsPanel.add(fieldFindWhat, c);
		c.gridy = 1;
		textsPanel.add(fieldReplaceWith, c);

		JPanel directionPanel = new JPanel(new GridLayout(2, 1));
		directionPanel.setBorder(BorderFactory.createTitledBorder("Direction"));
		directionPanel.add(radioForward);
		directionPanel.add(radioBackward);

		JPanel scopePanel = new JPanel(new GridLayout(2, 1));
		scopePanel.setBorder(BorderFactory.createTitledBorder("Scope"));
		scopePanel.add(radioGlobal);
		scopePanel.add(radioSelectedLines);

		JPanel optionsPanel = new JPanel(new GridLayout(2, 2));
		optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
		optionsPanel.add(checkBoxMatchCase);
		optionsPanel.add(checkBoxWrapSearches);
		optionsPanel.add(checkBoxWholeWord);
		optionsPanel.add(checkBoxWildChars);

		JPanel choicesPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		choicesPanel.add(directionPanel);
		choicesPanel.add(scopePanel);

		JPanel middlePanel = new JPanel(new BorderLayout(5, 5));
		middlePanel.add(choicesPanel, BorderLayout.NORTH);
		middlePanel.add(optionsPanel, BorderLayout.CENTER);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(closeButton);

		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.add(textsPanel, BorderLayout.NORTH);
		contentPanel.add(middlePanel, BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		pack();
		setLocationRelativeTo(owner);
	}

	/*
	 * Texts
	 */
	public String getFindWhat() {
		return fieldFindWhat.getText();
	}

	public void setFindWhat(String findWhat) {
		fieldFindWhat.setText(findWhat);
	}

	public String getReplaceWith() {
		return fieldReplaceWith.getText();
	}

	public void setReplaceWith(String replaceWith) {
		fieldReplaceWith.setText(replaceWith);
	}

	/*
	 * Options
	 */
	public boolean isGlobal() {
		return radioGlobal.isSelected();
	}

	public void setGlobal(boolean global) {
		if (global) {
			radioGlobal.setSelected(true);
		} else {
			radioSelectedLines.setSelected(true);
		}
	}

	public boolean isUp() {
		return radioBackward.isSelected();
	}

	public void setUp(boolean up) {
		if (up) {
			radioBackward.setSelected(true);
		} else {
			radioForward.setSelected(true);
		}
	}

	public boolean isMatchCase() {
		return checkBoxMatchCase.isSelected();
	}

	public void setMatchCase(boolean matchCase) {
		checkBoxMatchCase.setSelected(matchCase);
	}

	public boolean isWholeWord() {
		return checkBoxWholeWord.isSelected();
	}

	public void setWholeWord(boolean wholeWord) {
		checkBoxWholeWord.setSelected(wholeWord);
	}

	public boolean isWrapSearches() {
		return checkBoxWrapSearches.isSelected();
	}

	public void setWrapSearches(boolean wrapSearches) {
		checkBoxWrapSearches.setSelected(wrapSearches);
	}

	public boolean isWildCharsEnabled() {
		return checkBoxWildChars.isSelected();
	}

	public void setWildChars(boolean wildChars) {
		checkBoxWildChars.setSelected(wildChars);
	}
}
