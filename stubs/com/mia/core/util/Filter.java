/* Stand-in for the shared framework's object filter. */
package com.mia.core.util;

/**
 * Maps an object to the object to keep, or to null to drop it.
 */
public interface Filter {

	public Object filter(Object object);
}
