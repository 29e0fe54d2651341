/* Stand-in for the shared framework's console interface. */
package com.mia.core.console;

/**
 * A console receives text (write) and named requests (submitRequest) and can monitor a task.
 */
public interface Console {

	/*
	 * Public methods
	 */
	public void submitRequest(String requestName, Object value);

	public void submitRequest(Object value);

	public void write(Object value);

	public void close();

	public void clear();

	public Object getContent();

	public boolean isEnabled();

	public void setEnabled(boolean enabled);

	public boolean isVisible();

	public void setVisible(boolean visible);

	/**
	 * Attaches the task to this console and starts it.
	 */
	public void monitorTask(MonitorableTask task);

	public void setMonitoredTask(MonitorableTask task);
}
