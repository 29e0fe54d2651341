/* Stand-in for the shared framework's console base class. */
package com.mia.core.console;

/**
 * Base console: the one-argument request and the task monitoring are written here, the rest is
 * left to the concrete consoles.
 */
public abstract class AbstractConsole implements Console {

	/*
	 * Public constants
	 */
	public static final String DEFAULT_REQUEST = "default";

	/*
	 * Private attributes
	 */
	private MonitorableTask monitoredTask;

	protected AbstractConsole() {
		super();
	}

	/*
	 * Abstract methods
	 */
	public abstract void clear();

	public abstract void close();

	public abstract Object getContent();

	public abstract boolean isEnabled();

	public abstract void setEnabled(boolean enabled);

	public abstract boolean isVisible();

	public abstract void setVisible(boolean visible);

	public abstract void submitRequest(String requestName, Object value);

	public abstract void write(Object value);

	/*
	 * Public methods
	 */
	public void submitRequest(Object value) {
		submitRequest(DEFAULT_REQUEST, value);
	}

	public void setMonitoredTask(MonitorableTask task) {
		this.monitoredTask = task;
	}

	public void monitorTask(MonitorableTask task) {
		setMonitoredTask(task);
		task.setConsole(this);
		task.start();
	}

	/*
	 * Protected methods
	 */
	protected MonitorableTask getMonitoredTask() {
		return monitoredTask;
	}

	/**
	 * Called when the user asks to stop: the monitored task, if any, is aborted.
	 */
	protected void stopOccured() {
		MonitorableTask task = getMonitoredTask();
		if (task != null)
			task.abort();
	}
}
