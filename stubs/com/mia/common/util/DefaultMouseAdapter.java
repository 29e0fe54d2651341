/* Stand-in for the shared framework's default mouse listener. */
package com.mia.common.util;

import java.awt.event.MouseAdapter;

/**
 * A mouse listener that ignores every event; subclasses override the events they handle.
 */
public class DefaultMouseAdapter extends MouseAdapter {

	public DefaultMouseAdapter() {
		super();
	}
}
