/* Stand-in for the shared framework's error dialog. */
package com.mia.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A modal dialog showing an error message above its details (e.g. a stack trace) in a
 * scrollable area.
 */
public class DialogErrorView extends JDialog {
	private static final long serialVersionUID = 1L;

	private DialogErrorView(Frame owner, String message, String details, String title) {
		super(owner, title, true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JLabel messageLabel = new JLabel(toHTML(message), UIManager.getIcon("OptionPane.errorIcon"), JLabel.LEFT);
		messageLabel.setIconTextGap(10);

		JTextArea detailsArea = new JTextArea(details == null ? "" : details);
		detailsArea.setEditable(false);
		detailsArea.setCaretPosition(0);
		JScrollPane detailsPane = new JScrollPane(detailsArea);
		detailsPane.setPreferredSize(new Dimension(600, 250));

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(closeButton);

		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		contentPanel.add(messageLabel, BorderLayout.NORTH);
		contentPanel.add(detailsPane, BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		getRootPane().setDefaultButton(closeButton);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Shows the error and returns once the user closed the dialog. Called from another thread,
	 * the dialog is shown on the event thread and the caller waits for it.
	 */
	public static void showError(final Frame owner, final String message, final String details, final String title) {
		Runnable shower = new Runnable() {
			public void run() {
				new DialogErrorView(owner, message, details, title).setVisible(true);
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			shower.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(shower);
			} catch (Exception e) {
				// The dialog could not be shown; the message goes to the error stream instead.
				System.err.println(title + ": " + message);
				System.err.println(details);
			}
		}
	}

	private static String toHTML(String message) {
		String text = message == null ? "" : message;
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
		return "<html>" + text + "</html>";
	}
}
