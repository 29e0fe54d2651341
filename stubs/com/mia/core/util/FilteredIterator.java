/* Stand-in for the shared framework's filtering iterator. */
package com.mia.core.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over what the filter returns for each element of the source iterator, skipping the
 * elements it maps to null.
 */
public class FilteredIterator implements Iterator {

	/*
	 * Private attributes
	 */
	private final Iterator source;
	private final Filter filter;
	private Object next;
	private boolean nextFound;

	public FilteredIterator(Iterator source, Filter filter) {
		this.source = source;
		this.filter = filter;
	}

	/*
	 * Public methods
	 */
	public boolean hasNext() {
		while (!nextFound && source.hasNext()) {
			Object candidate = filter.filter(source.next());
			if (candidate != null) {
				next = candidate;
				nextFound = true;
			}
		}
		return nextFound;
	}

	public Object next() {
		if (!hasNext())
			throw new NoSuchElementException();
		Object result = next;
		next = null;
		nextFound = false;
		return result;
	}

	public void remove() {
		throw new UnsupportedOperationException("A filtered iterator cannot remove");
	}
}
