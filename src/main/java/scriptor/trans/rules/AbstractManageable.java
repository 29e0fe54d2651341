package scriptor.trans.rules;

import com.mia.common.Manageable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The base of the named elements of a project: name, removal and the property-change plumbing.
 * It fires "name" when renamed and "removed" when removed; subclasses fire the other
 * properties of Manageable through firePropertyChange.
 */
public abstract class AbstractManageable implements Manageable {

	/*
	 * Private attributes
	 */
	private String name;
	private boolean removed = false;
	private PropertyChangeSupport support = new PropertyChangeSupport(this);

	protected AbstractManageable(String name) {
		checkName(name);
		this.name = name;
	}

	public abstract String getKind();

	public String getName() {
		return name;
	}

	/**
	 * @throws IllegalArgumentException if the name is null or empty
	 */
	public void setName(String name) {
		checkName(name);
		String oldName = this.name;
		this.name = name;
		firePropertyChange("name", oldName, name);
	}

	/**
	 * The name, prefixed by the qualified name of the owner when there is one.
	 */
	public String getQualifiedName() {
		AbstractManageable owner = getOwner();
		if (owner == null) {
			return getName();
		}
		return owner.getQualifiedName() + "." + getName();
	}

	public boolean isRemoved() {
		return removed;
	}

	/**
	 * Marks the element removed and tells the listeners; removing it again does nothing.
	 */
	public void remove() {
		if (!removed) {
			removed = true;
			firePropertyChange("removed", Boolean.FALSE, Boolean.TRUE);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	public String toString() {
		return getName();
	}

	/*
	 * Protected methods
	 */

	/**
	 * The element this one belongs to, or null for a root such as a project.
	 */
	protected AbstractManageable getOwner() {
		return null;
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		support.firePropertyChange(propertyName, oldValue, newValue);
	}

	/*
	 * Private methods
	 */

	private void checkName(String name) {
		if (name == null || name.length() == 0) {
			throw new IllegalArgumentException("The name of a " + getKind() + " cannot be empty");
		}
	}

}
