/* Stand-in for the shared framework's docked text console. */
package com.mia.view.console;

import com.mia.core.console.AbstractConsole;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * A console shown as a text tab of a {@link DockableConsoleSet}. Its text stays until it is
 * cleared; closing it only detaches the task it monitored. While requests are not handled,
 * submitted requests are dropped.
 */
public class DockableConsole extends AbstractConsole {

	/*
	 * Private attributes
	 */
	private JTabbedPane tabbedPane;
	private JTextArea textArea;
	private JScrollPane scrollPane;
	/* The console's text, written at once whatever the thread; the text area follows it on the
	 * event thread */
	private StringBuffer content = new StringBuffer();
	private boolean enabled = true;
	private boolean handleRequests = true;

	/**
	 * Adds the console's tab to the given tabbed pane.
	 */
	DockableConsole(JTabbedPane tabbedPane, String title) {
		super();
		this.tabbedPane = tabbedPane;
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		scrollPane = new JScrollPane(textArea);
		tabbedPane.addTab(title, scrollPane);
	}

	/*
	 * Accessors
	 */
	public void setHandleRequests(boolean handleRequests) {
		this.handleRequests = handleRequests;
	}

	public Object getContent() {
		return content.toString();
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * The console is visible when its tab shows on screen.
	 */
	public boolean isVisible() {
		return scrollPane.isShowing();
	}

	/**
	 * Showing the console selects its tab; hiding it selects another tab, if any.
	 */
	public void setVisible(final boolean visible) {
		runOnEventThread(new Runnable() {
			public void run() {
				int index = tabbedPane.indexOfComponent(scrollPane);
				if (index < 0) {
					return;
				}
				if (visible) {
					tabbedPane.setSelectedIndex(index);
				} else if (tabbedPane.getSelectedIndex() == index && tabbedPane.getTabCount() > 1) {
					tabbedPane.setSelectedIndex(index == 0 ? 1 : 0);
				}
			}
		});
	}

	/*
	 * Console methods
	 */
	public void clear() {
		content.setLength(0);
		runOnEventThread(new Runnable() {
			public void run() {
				textArea.setText("");
			}
		});
	}

	public void close() {
		// The tab belongs to the log view and stays with its text; only the task is let go.
		setMonitoredTask(null);
	}

	/**
	 * Every request becomes a line of text, whatever its name. Requests are dropped while they
	 * are not handled.
	 */
	public void submitRequest(String requestName, Object value) {
		if (!handleRequests) {
			return;
		}
		write(value + "\n");
	}

	public void write(Object value) {
		final String text = String.valueOf(value);
		content.append(text);
		runOnEventThread(new Runnable() {
			public void run() {
				textArea.append(text);
				// Moving the caret to the end keeps the view scrolled to the newest text.
				textArea.setCaretPosition(textArea.getDocument().getLength());
			}
		});
	}

	/*
	 * Private methods
	 */
	private static void runOnEventThread(Runnable runnable) {
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
		} else {
			SwingUtilities.invokeLater(runnable);
		}
	}
}
