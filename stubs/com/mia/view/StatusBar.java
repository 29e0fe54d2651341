/* Stand-in for the shared framework's status bar. */
package com.mia.view;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The line at the bottom of the frame. It shows the text of one {@link StatusBarElement} and
 * follows that element's property changes until another element is set or the bar is cleared.
 */
public class StatusBar extends JPanel {
	private static final long serialVersionUID = 1L;

	/*
	 * Private attributes
	 */
	private JLabel label;
	private StatusBarElement element;
	private PropertyChangeListener listener;

	public StatusBar() {
		super(new BorderLayout());
		label = new JLabel(" ");
		label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		setBorder(BorderFactory.createEtchedBorder());
		add(label, BorderLayout.CENTER);
		listener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Changes may come from any thread; the label is updated on the event thread.
				if (SwingUtilities.isEventDispatchThread()) {
					refresh();
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							refresh();
						}
					});
				}
			}
		};
	}

	/*
	 * Public methods
	 */
	public void setElement(StatusBarElement element) {
		if (this.element != null) {
			this.element.removePropertyChangeListener(listener);
		}
		this.element = element;
		if (element != null) {
			element.addPropertyChangeListener(listener);
		}
		refresh();
	}

	public void clear() {
		setElement(null);
	}

	/*
	 * Private methods
	 */
	private void refresh() {
		String text = element == null ? "" : element.toString();
		// A blank keeps the label's height when there is nothing to show.
		label.setText(text == null || text.length() == 0 ? " " : text);
	}
}
