/*
 * Stand-in for the shared framework's licence-manager client. It always refuses and grants
 * nothing: there is no licence server behind it.
 */
package com.mia.core.lm;

/**
 * Client of a licence server that always refuses the connection.
 */
public class LmClient {

	/*
	 * Private attributes
	 */
	private final ToolLmConnectionListener listener;

	public LmClient(ToolLmConnectionListener listener) {
		this.listener = listener;
	}

	/*
	 * Public methods
	 */

	/**
	 * The server refuses: the listener is told so and no configuration is granted.
	 * @return always null
	 */
	public MiaConfiguration connect(String processName) {
		listener.refused("The license server refused the connection");
		return null;
	}
}
