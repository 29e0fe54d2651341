/* Stand-in for the workbench's display (the user-interface thread of the widget toolkit). */
package org.eclipse.swt.widgets;

import java.util.LinkedList;

/**
 * Owns one display thread, started with the display; asyncExec queues a runnable for it and
 * returns at once. The runnables run one at a time, in the order they were queued. The thread is
 * a daemon, so it does not keep the program alive.
 */
public class Display {

	/*
	 * Private attributes
	 */
	private final LinkedList queue = new LinkedList();

	public Display() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				runQueue();
			}
		}, "Display");
		thread.setDaemon(true);
		thread.start();
	}

	/*
	 * Public methods
	 */
	public void asyncExec(Runnable runnable) {
		if (runnable == null)
			return;
		synchronized (queue) {
			queue.addLast(runnable);
			queue.notifyAll();
		}
	}

	/*
	 * Private methods
	 */
	private void runQueue() {
		while (true) {
			Runnable runnable;
			synchronized (queue) {
				while (queue.isEmpty()) {
					try {
						queue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				runnable = (Runnable) queue.removeFirst();
			}
			try {
				runnable.run();
			} catch (Throwable t) {
				// A failing runnable must not end the display thread.
				t.printStackTrace();
			}
		}
	}
}
