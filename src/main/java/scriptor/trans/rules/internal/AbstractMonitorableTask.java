package scriptor.trans.rules.internal;

import com.mia.core.console.Console;
import com.mia.core.console.MonitorableTask;

/**
 * A task run on its own thread and watched by a console. start() calls aboutToStart() on the
 * calling thread, then runs build() on a new thread and calls finished() there once build()
 * ends, whatever happens.
 */
public abstract class AbstractMonitorableTask implements MonitorableTask {

	/*
	 * Private attributes
	 */
	private Console console;
	private volatile Object result;
	private volatile boolean aborted = false;

	protected AbstractMonitorableTask() {
	}

	public void setConsole(Console console) {
		this.console = console;
	}

	protected Console getConsole() {
		return console;
	}

	public void start() {
		aboutToStart();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					result = build();
				} finally {
					finished();
				}
			}
		}, getClass().getName());
		thread.start();
	}

	/**
	 * Does the work of the task; the result is kept for getResult().
	 */
	public abstract Object build();

	/**
	 * Hook called on the calling thread before the task runs; it does nothing by default.
	 */
	public void aboutToStart() {
	}

	/**
	 * Hook called on the task's thread after build(); it does nothing by default.
	 */
	public void finished() {
	}

	/**
	 * Asks the task to stop; build() reads the request through isAborted().
	 */
	public void abort() {
		aborted = true;
	}

	protected boolean isAborted() {
		return aborted;
	}

	/**
	 * What build() returned, or null before it ended.
	 */
	protected Object getResult() {
		return result;
	}

}
