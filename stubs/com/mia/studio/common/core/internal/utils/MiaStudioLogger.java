/* Stand-in for the hosting studio's error log. */
package com.mia.studio.common.core.internal.utils;

/**
 * Logs errors on the standard error stream.
 */
public final class MiaStudioLogger {

	private MiaStudioLogger() {
	}

	/**
	 * Prints the plug-in reporting the error, then the error with its stack trace.
	 */
	public static void logError(Throwable error, Object plugin) {
		synchronized (System.err) {
			System.err.println("Error logged by " + plugin + ":");
			error.printStackTrace(System.err);
		}
	}
}
