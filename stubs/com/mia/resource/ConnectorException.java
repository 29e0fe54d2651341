/* Stand-in for the shared framework's error of a model connector (a model factory that fails to read or write). */
package com.mia.resource;

public class ConnectorException extends Exception {

	public ConnectorException(String message) {
		super(message);
	}

	public ConnectorException(String message, Throwable cause) {
		super(message, cause);
	}

}
