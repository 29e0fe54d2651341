/* Stand-in for the shared framework's console that forwards to several consoles. */
package com.mia.core.console;

/**
 * Forwards every call to each of its consoles, in order.
 */
public class MultiConsole extends AbstractConsole {

	/*
	 * Private attributes
	 */
	private final Console[] consoles;

	public MultiConsole(Console[] consoles) {
		super();
		this.consoles = consoles.clone();
	}

	/*
	 * Public methods
	 */
	public void clear() {
		for (int i = 0; i < consoles.length; i++)
			consoles[i].clear();
	}

	public void close() {
		for (int i = 0; i < consoles.length; i++)
			consoles[i].close();
	}

	/**
	 * @return the content of the first console that has one, or null
	 */
	public Object getContent() {
		for (int i = 0; i < consoles.length; i++) {
			Object content = consoles[i].getContent();
			if (content != null)
				return content;
		}
		return null;
	}

	/**
	 * @return true when at least one console is enabled
	 */
	public boolean isEnabled() {
		for (int i = 0; i < consoles.length; i++) {
			if (consoles[i].isEnabled())
				return true;
		}
		return false;
	}

	public void setEnabled(boolean enabled) {
		for (int i = 0; i < consoles.length; i++)
			consoles[i].setEnabled(enabled);
	}

	/**
	 * @return true when at least one console is visible
	 */
	public boolean isVisible() {
		for (int i = 0; i < consoles.length; i++) {
			if (consoles[i].isVisible())
				return true;
		}
		return false;
	}

	public void setVisible(boolean visible) {
		for (int i = 0; i < consoles.length; i++)
			consoles[i].setVisible(visible);
	}

	public void submitRequest(String requestName, Object value) {
		for (int i = 0; i < consoles.length; i++)
			consoles[i].submitRequest(requestName, value);
	}

	public void submitRequest(Object value) {
		for (int i = 0; i < consoles.length; i++)
			consoles[i].submitRequest(value);
	}

	public void write(Object value) {
		for (int i = 0; i < consoles.length; i++)
			consoles[i].write(value);
	}

	public void setMonitoredTask(MonitorableTask task) {
		super.setMonitoredTask(task);
		for (int i = 0; i < consoles.length; i++)
			consoles[i].setMonitoredTask(task);
	}
}
