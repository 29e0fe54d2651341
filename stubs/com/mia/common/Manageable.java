/* Stand-in for the shared framework's interface of the named elements the tool manages. */
package com.mia.common;

import java.beans.PropertyChangeListener;

/**
 * An element shown and managed by the tool. It fires the property changes "name", "lastError",
 * "containedElementsCount" and "removed"; its toString() is its display label.
 */
public interface Manageable {

	/*
	 * Public methods
	 */
	public String getKind();

	public boolean isRemoved();

	public String getQualifiedName();

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);
}
