/* Stand-in for the shared framework's iterator helpers. */
package com.mia.core.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class Iterators {

	private Iterators() {
	}

	/**
	 * Adds to the collection every element the iterator has left.
	 */
	public static void addAll(Collection collection, Iterator iterator) {
		while (iterator.hasNext())
			collection.add(iterator.next());
	}

	/**
	 * @return a new list of the elements the iterator has left, in order
	 */
	public static List asList(Iterator iterator) {
		List list = new ArrayList();
		addAll(list, iterator);
		return list;
	}

	/**
	 * @return an iterator over the enumeration (remove is not supported)
	 */
	public static Iterator asIterator(final Enumeration enumeration) {
		return new Iterator() {
			public boolean hasNext() {
				return enumeration.hasMoreElements();
			}

			public Object next() {
				if (!enumeration.hasMoreElements())
					throw new NoSuchElementException();
				return enumeration.nextElement();
			}

			public void remove() {
				throw new UnsupportedOperationException("An enumeration cannot remove");
			}
		};
	}

	/**
	 * Counts the elements the iterator has left; the iterator is used up.
	 */
	public static int size(Iterator iterator) {
		int size = 0;
		while (iterator.hasNext()) {
			iterator.next();
			size++;
		}
		return size;
	}
}
