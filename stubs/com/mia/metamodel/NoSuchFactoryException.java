/* Stand-in for the shared framework's error for a factory id that a metamodel does not have. */
package com.mia.metamodel;

public class NoSuchFactoryException extends Exception {

	public NoSuchFactoryException(String message) {
		super(message);
	}

}
