package scriptor.trans.view;

import com.mia.core.util.Filter;
import com.mia.core.util.FilteredIterator;
import com.mia.core.util.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * <code>ScriptorClipboard</code> is used to handle the clipboard of the
 * <code>Scriptor</code> instance. The clipboard is independent of the system
 * clipboard and is used to handle clip contents such as objects that belong to
 * <code>Scriptor</code> (EMF objects, attributes, ...) or to various Java types.
 * In order to act on a clip object or objects sharing a similar type, filters
 * should be used. This is achieved using the {@link #getContents(Class)}
 * methods.
 */
public class ScriptorClipboard {

	/*
	 * Private attributes
	 */
	private List contents;

	/*
	 * Public methods
	 */
	/**
	 * Add the given object to the clipboard contents.
	 * 
	 * @param object
	 *            object to add
	 */
	public void add(Object object) {
		// Duplicates are allowed; the same object can be held more than once.
		basicGetContents().add(object);
	}

	/**
	 * Add all the given objects to the clipboard contents.
	 * 
	 * @param objects
	 *            objects to add to the clipboard
	 */
	public void addAll(Collection objects) {
		basicGetContents().addAll(objects);
	}

	/**
	 * Add all the given objects to the clipboard contents.
	 * 
	 * @param objects
	 *            objects to add to the clipboard
	 */
	public void addAll(Iterator objects) {
		Iterators.addAll(basicGetContents(), objects);
	}

	/*
	 * Internal accessors
	 */
	private List basicGetContents() {
		// The list is created lazily on first use, so every method sees an empty list rather than
		// null.
		if (contents == null)
			contents = new ArrayList();

		return contents;
	}

	/**
	 * Remove all objects from the clipboard.
	 */
	public void clear() {
		basicGetContents().clear();
	}

	/**
	 * Return an iterator of all object referenced by the clipboard.
	 * 
	 * @return an iterator of all object referenced by the clipboard
	 */
	public Iterator getContents() {
		// The iterator runs over the live list. Changing the clipboard while iterating may throw
		// ConcurrentModificationException.
		return basicGetContents().iterator();
	}

	/**
	 * Return an iterator of all object referenced by the clipboard and sharing
	 * the given type.
	 * 
	 * @param type
	 *            filtered type
	 * @return an iterator of all object referenced by the clipboard and sharing
	 *         the given type
	 */
	public Iterator getContents(final Class type) {
		return new FilteredIterator(getContents(), new Filter() {
			public Object filter(Object object) {
				// isInstance is false for null, so null entries map to null here. Instances of
				// subclasses of the type are kept.
				return type.isInstance(object) ? object : null;
			}

		});
	}

	/**
	 * Return true if the clipboard has no value.
	 * 
	 * @return true if the clipboard has no value
	 */
	public boolean isEmpty() {
		return basicGetContents().isEmpty();
	}

	/**
	 * Remove the given object from the clipboard.
	 * 
	 * @param object
	 *            object to remove
	 */
	public void remove(Object object) {
		// Removes only the first equal occurrence; an object added twice stays once.
		basicGetContents().remove(object);
	}

	/**
	 * Remove all the given objects from the clipboard.
	 * 
	 * @param objects
	 *            objects to remove from the clipboard
	 */
	public void removeAll(Collection objects) {
		// Unlike remove, this drops every occurrence of each given object.
		basicGetContents().removeAll(objects);
	}

}
