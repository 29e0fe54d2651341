/* Stand-in for the shared framework's interface of the elements that can be resolved with errors or warnings. */
package com.mia.common;

/**
 * An element whose resolution may fail (error) or succeed with remarks (warning).
 */
public interface Resolvable {

	/*
	 * Public methods
	 */
	public boolean hasError();

	public boolean hasWarning();

	/**
	 * @return the last resolution error, or null when there is none
	 */
	public Object getLastError();
}
