/* Stand-in for the shared framework's licence configuration choice. */
package com.mia.view;

import com.mia.core.lm.MiaConfiguration;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Asks the user which of the granted configurations (edition and distribution) to use.
 */
public class SelectConfigurationDialog {

	private SelectConfigurationDialog() {
		super();
	}

	/**
	 * @return the configuration chosen, or null when the user cancels or there is none to choose
	 */
	public static MiaConfiguration showSelectEditionAndDistributionDialog(JFrame frame, List<MiaConfiguration> configurations) {
		if (configurations == null || configurations.isEmpty()) {
			return null;
		}
		Object[] values = configurations.toArray();
		Object choice = JOptionPane.showInputDialog(frame, "Select the edition and distribution to use :",
				"Select Configuration", JOptionPane.QUESTION_MESSAGE, null, values, values[0]);
		return (MiaConfiguration) choice;
	}
}
