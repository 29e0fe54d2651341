/* Stand-in for the shared framework's error for a metamodel that declares several default factories. */
package com.mia.metamodel;

public class AmbiguousFactoryException extends Exception {

	public AmbiguousFactoryException(String message) {
		super(message);
	}

}
