/* Stand-in for the shared framework's error of a model connector stopped by the user. */
package com.mia.resource;

public class ConnectorAbortedException extends ConnectorException {

	public ConnectorAbortedException(String message) {
		super(message);
	}

}
