/* Stand-in for the shared framework's model: an EMF XMI resource with a name, a metamodel and the factory it was last read or written with. */
package com.mia.resource;

import com.mia.common.Manageable;
import com.mia.metamodel.FactoryKind;
import com.mia.metamodel.MetamodelDefinition;
import com.mia.metamodel.MiaResourceFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

import scriptor.generic.kernel.internal.ProfiledMetaclassInstancesAdapter;

public class MiaResource extends XMIResourceImpl implements Manageable {

	/*
	 * Private constants
	 */
	private static final String KIND = "Model";

	/*
	 * Private attributes
	 */
	private String name;

	private MetamodelDefinition metamodelDefinition;

	private VisibilityKind visibility;

	private MiaResourceFactory lastFactoryUsed;

	private long fileTimeStamp;

	private boolean removed;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	/**
	 * Models are made by MiaResourceSet, which gives them a name unique in the set.
	 */
	MiaResource(String name, MetamodelDefinition metamodelDefinition, VisibilityKind visibility) {
		super();
		this.name = name;
		this.metamodelDefinition = metamodelDefinition;
		this.visibility = visibility;
		setEncoding("UTF-8");
	}

	/*
	 * Manageable
	 */
	public String getKind() {
		return KIND;
	}

	public boolean isRemoved() {
		return removed;
	}

	/**
	 * Model names are unique in their set, so the name alone qualifies a model.
	 */
	public String getQualifiedName() {
		return getName();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/*
	 * Model
	 */
	public String getName() {
		return name;
	}

	/**
	 * @throws IllegalArgumentException if the name is empty or another model of the set has it
	 */
	public void setName(String name) {
		if (name == null || name.length() == 0)
			throw new IllegalArgumentException("A model needs a name");
		if (name.equals(this.name))
			return;
		if (getResourceSet() instanceof MiaResourceSet && ((MiaResourceSet) getResourceSet()).getModelNamed(name) != null)
			throw new IllegalArgumentException("A model named " + name + " already exists");
		String oldName = this.name;
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", oldName, name);
	}

	public MetamodelDefinition getMetamodelDefinition() {
		return metamodelDefinition;
	}

	public VisibilityKind getVisibility() {
		return visibility;
	}

	/**
	 * @return the factory of the last read or write, or null if the model was never read or written
	 */
	public MiaResourceFactory getLastFactoryUsed() {
		return lastFactoryUsed;
	}

	/**
	 * @return the file of the model's URI, or null when the URI is not a file
	 */
	public File getFile() {
		URI uri = getURI();
		if (uri == null || !uri.isFile())
			return null;
		return new File(uri.toFileString());
	}

	/**
	 * @return the last modification time of the file when the model was last read or written, 0
	 *         when it never was
	 */
	public long getFileTimeStamp() {
		return fileTimeStamp;
	}

	public boolean canRewrite() {
		File file = getFile();
		return getLastFactoryUsed() != null && file != null && (!file.exists() || file.canWrite());
	}

	/**
	 * A model can be reloaded from the factory that read or wrote it last, and, for file and
	 * directory factories, from its file if that still exists.
	 */
	public boolean canReload() {
		if (getLastFactoryUsed() == null)
			return false;
		if (getLastFactoryUsed().getFactoryKind().equals(FactoryKind.FILE) || getLastFactoryUsed().getFactoryKind().equals(FactoryKind.DIRECTORY))
			return getFile() != null && getFile().exists();
		return true;
	}

	/**
	 * Empties the model; it keeps its name, file and factory, so it can be reloaded.
	 */
	public void clearAndUnload() {
		if (isLoaded())
			unload();
		if (!getContents().isEmpty())
			getContents().clear();
		setModified(false);
		fireContentChanged();
	}

	/**
	 * Removes the model from its set.
	 */
	public void remove() {
		if (getResourceSet() instanceof MiaResourceSet)
			((MiaResourceSet) getResourceSet()).removeModel(this);
		else
			setRemoved();
	}

	public boolean contains(EObject object) {
		return object != null && object.eResource() == this;
	}

	/**
	 * @return the profile adapter that the generation kernel attached to the model, or null
	 */
	public Adapter getProfileAdapter() {
		for (Iterator i = eAdapters().iterator(); i.hasNext();) {
			Adapter adapter = (Adapter) i.next();
			if (adapter instanceof ProfiledMetaclassInstancesAdapter)
				return adapter;
		}
		return null;
	}

	public String toString() {
		return getName();
	}

	/*
	 * Set by MiaResourceSet
	 */
	void setRemoved() {
		if (!removed) {
			removed = true;
			propertyChangeSupport.firePropertyChange("removed", Boolean.FALSE, Boolean.TRUE);
		}
	}

	/**
	 * Records the factory and the file state after a read or a write.
	 */
	void setLastFactoryUsed(MiaResourceFactory factory) {
		this.lastFactoryUsed = factory;
		File file = getFile();
		this.fileTimeStamp = file != null ? file.lastModified() : 0;
	}

	/**
	 * Takes over the objects just read into another resource, with their XMI ids; the objects the
	 * model held before are unloaded.
	 */
	void replaceContents(XMLResource source) {
		Map ids = new HashMap();
		for (TreeIterator i = source.getAllContents(); i.hasNext();) {
			EObject object = (EObject) i.next();
			String id = source.getID(object);
			if (id != null)
				ids.put(object, id);
		}
		if (isLoaded())
			unload();
		if (!getContents().isEmpty())
			getContents().clear();
		List contents = new ArrayList(source.getContents());
		getContents().addAll(contents);
		for (Iterator i = ids.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			setID((EObject) entry.getKey(), (String) entry.getValue());
		}
		setModified(false);
	}

	void fireContentChanged() {
		propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, "content", null, getContents()));
	}

}
