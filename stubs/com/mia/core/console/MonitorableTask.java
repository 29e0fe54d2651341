/* Stand-in for the shared framework's interface of the tasks a console can monitor. */
package com.mia.core.console;

/**
 * A task run under a console: the console is set, then the task is started; build() does the
 * work and abort() asks it to stop.
 */
public interface MonitorableTask {

	/*
	 * Public methods
	 */
	public void setConsole(Console console);

	public void start();

	public Object build();

	public void abort();
}
