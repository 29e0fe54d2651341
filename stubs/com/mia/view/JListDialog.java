/* Stand-in for the shared framework's list choice dialog. */
package com.mia.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A modal dialog asking the user to pick one value in a list. OK or a double click takes the
 * selected value; Cancel or closing the window gives null.
 */
public class JListDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/*
	 * Private attributes
	 */
	private JList list;
	private Object value;

	private JListDialog(Window owner, String title, String message, Object[] values, Object initial, ListCellRenderer renderer) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		list = new JList(values);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		if (renderer != null) {
			list.setCellRenderer(renderer);
		}
		list.setVisibleRowCount(Math.min(Math.max(values.length, 4), 12));

		final JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				choose();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				okButton.setEnabled(!list.isSelectionEmpty());
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1 && !list.isSelectionEmpty()) {
					choose();
				}
			}
		});
		if (initial != null) {
			list.setSelectedValue(initial, true);
		}
		if (list.isSelectionEmpty() && values.length > 0) {
			list.setSelectedIndex(0);
		}
		okButton.setEnabled(!list.isSelectionEmpty());

		JPanel grid = new JPanel(new GridLayout(1, 2, 5, 5));
		grid.add(okButton);
		grid.add(cancelButton);
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonsPanel.add(grid);

		JScrollPane listPane = new JScrollPane(list);
		listPane.setPreferredSize(new Dimension(Math.max(250, listPane.getPreferredSize().width), listPane.getPreferredSize().height));

		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		if (message != null) {
			contentPanel.add(new JLabel(message), BorderLayout.NORTH);
		}
		contentPanel.add(listPane, BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return the value chosen, or null if the dialog was cancelled
	 */
	public static Object showInputDialog(Component parent, String title, String message, Object[] values, Object initial, ListCellRenderer renderer) {
		Window owner;
		if (parent instanceof Window) {
			owner = (Window) parent;
		} else if (parent != null) {
			owner = SwingUtilities.getWindowAncestor(parent);
		} else {
			owner = null;
		}
		JListDialog dialog = new JListDialog(owner, title, message, values == null ? new Object[0] : values, initial, renderer);
		dialog.setVisible(true);
		return dialog.value;
	}

	/*
	 * Private methods
	 */
	private void choose() {
		value = list.getSelectedValue();
		dispose();
	}
}
