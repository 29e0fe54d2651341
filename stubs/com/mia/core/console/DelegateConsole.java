/* Stand-in for the shared framework's console that forwards to another console. */
package com.mia.core.console;

/**
 * Forwards everything to its delegate. A monitored task is given to the delegate too, so the
 * delegate's stop aborts it, while the task itself reports to this console.
 */
public class DelegateConsole extends AbstractConsole {

	/*
	 * Private attributes
	 */
	private final Console delegate;

	public DelegateConsole(Console delegate) {
		super();
		if (delegate == null)
			throw new IllegalArgumentException("A delegate console is required");
		this.delegate = delegate;
	}

	public Console getDelegate() {
		return delegate;
	}

	/*
	 * Public methods
	 */
	public void clear() {
		delegate.clear();
	}

	public void close() {
		delegate.close();
	}

	public Object getContent() {
		return delegate.getContent();
	}

	public boolean isEnabled() {
		return delegate.isEnabled();
	}

	public void setEnabled(boolean enabled) {
		delegate.setEnabled(enabled);
	}

	public boolean isVisible() {
		return delegate.isVisible();
	}

	public void setVisible(boolean visible) {
		delegate.setVisible(visible);
	}

	public void submitRequest(String requestName, Object value) {
		delegate.submitRequest(requestName, value);
	}

	public void submitRequest(Object value) {
		delegate.submitRequest(value);
	}

	public void write(Object value) {
		delegate.write(value);
	}

	public void setMonitoredTask(MonitorableTask task) {
		super.setMonitoredTask(task);
		delegate.setMonitoredTask(task);
	}
}
