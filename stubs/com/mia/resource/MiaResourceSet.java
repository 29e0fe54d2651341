/* Stand-in for the shared framework's model set: the open models, read and written as XMI through EMF. */
package com.mia.resource;

import com.mia.core.console.Console;
import com.mia.core.console.Monitorable;
import com.mia.metamodel.FactoryKind;
import com.mia.metamodel.MiaResourceFactory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class MiaResourceSet extends ResourceSetImpl implements Monitorable {

	/*
	 * Private constants
	 */
	private static final String INFO_REQUEST = "info";

	/*
	 * Private attributes
	 */
	private List<MiaResource> models = new ArrayList<MiaResource>();

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	private Console console;

	public MiaResourceSet() {
		super();
	}

	/*
	 * Models
	 */

	/**
	 * @return a copy of the models, in the order they were added
	 */
	public List<MiaResource> getModels() {
		return new ArrayList<MiaResource>(models);
	}

	public List<MiaResource> getPublicModels() {
		List<MiaResource> result = new ArrayList<MiaResource>();
		for (MiaResource model : models) {
			if (model.getVisibility().equals(VisibilityKind.PUBLIC))
				result.add(model);
		}
		return result;
	}

	/**
	 * @return the model of the set that holds the object, or null
	 */
	public MiaResource getModel(EObject object) {
		Resource resource = object != null ? object.eResource() : null;
		if (resource instanceof MiaResource && models.contains(resource))
			return (MiaResource) resource;
		return null;
	}

	MiaResource getModelNamed(String name) {
		for (MiaResource model : models) {
			if (model.getName().equals(name))
				return model;
		}
		return null;
	}

	/**
	 * @return the base itself when no model has that name, else the base followed by the first
	 *         free number, e.g. "unnamed_2"
	 */
	public String getValidModelName(String base) {
		if (getModelNamed(base) == null)
			return base;
		int index = 1;
		while (getModelNamed(base + "_" + index) != null)
			index++;
		return base + "_" + index;
	}

	public void removeModel(MiaResource model) {
		if (models.remove(model)) {
			getResources().remove(model);
			model.setRemoved();
			propertyChangeSupport.firePropertyChange("resources", model, null);
		}
	}

	private void addModel(MiaResource model) {
		models.add(model);
		getResources().add(model);
		propertyChangeSupport.firePropertyChange("resources", null, model);
	}

	/**
	 * Listeners get "resources" events: the new value is an added model, the old value a removed
	 * one.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * The console receives the progress of reading and writing ("info" requests) and the
	 * messages of the reader and the writer; null silences them.
	 */
	public void setConsole(Console console) {
		this.console = console;
	}

	/*
	 * Reading and writing
	 */

	/**
	 * Reads a model from the URI and adds it to the set, named after its file without extension.
	 * Nothing is added when the file cannot be read.
	 * 
	 * @return the new MiaResource
	 */
	public Object loadModel(MiaResourceFactory factory, URI uri, VisibilityKind visibility, Map options) throws ConnectorException {
		XMIResource source = read(factory, uri, options);
		MiaResource model = new MiaResource(getValidModelName(getModelName(uri)), factory.getMetamodelDefinition(), visibility);
		model.setURI(uri);
		model.replaceContents(source);
		model.setLastFactoryUsed(factory);
		addModel(model);
		report("Model " + model.getName() + " read from " + uri.toFileString());
		return model;
	}

	/**
	 * Reads the model again from its file with the factory that read or wrote it last. The model
	 * keeps its former contents if the file cannot be read.
	 */
	public void reloadModel(MiaResource model, Map options) throws ConnectorException {
		if (model.getLastFactoryUsed() == null)
			throw new ConnectorException("The model " + model.getName() + " was never read or written, it cannot be reloaded");
		basicReloadModel(model, model.getLastFactoryUsed(), model.getURI(), options);
	}

	/**
	 * Reads the model again, from another file or with another factory; the model then belongs to
	 * that file and factory.
	 */
	public void reloadModelFrom(MiaResource model, MiaResourceFactory factory, File file) throws ConnectorException {
		basicReloadModel(model, factory, file != null ? URI.createFileURI(file.getAbsolutePath()) : null, new HashMap());
	}

	private void basicReloadModel(MiaResource model, MiaResourceFactory factory, URI uri, Map options) throws ConnectorException {
		checkMetamodel(factory, model);
		XMIResource source = read(factory, uri, options);
		model.setURI(uri);
		model.replaceContents(source);
		model.setLastFactoryUsed(factory);
		report("Model " + model.getName() + " reloaded from " + uri.toFileString());
		model.fireContentChanged();
	}

	/**
	 * Writes the model to the URI, which becomes its file; the model keeps its former file if the
	 * writing fails.
	 */
	public void saveModel(MiaResourceFactory factory, URI uri, MiaResource model, Map options) throws ConnectorException {
		checkMetamodel(factory, model);
		File file = checkFile(factory, uri, false);
		report(INFO_REQUEST, "Writing " + file.getName() + " ...");
		URI oldURI = model.getURI();
		model.setURI(uri);
		try {
			model.save(getEMFOptions(options));
		}
		catch (Exception e) {
			model.setURI(oldURI);
			throw new ConnectorException("Unable to write the model " + model.getName() + " to " + file + ": " + e.getMessage(), e);
		}
		model.setLastFactoryUsed(factory);
		report("Model " + model.getName() + " written to " + file);
	}

	/**
	 * Reads the file into a resource of its own, which shares the package registry of the set.
	 */
	private XMIResource read(MiaResourceFactory factory, URI uri, Map options) throws ConnectorException {
		File file = checkFile(factory, uri, true);
		registerMetamodel(factory);
		report(INFO_REQUEST, "Reading " + file.getName() + " ...");
		ResourceSet readingSet = new ResourceSetImpl();
		readingSet.setPackageRegistry(getPackageRegistry());
		readingSet.setURIConverter(getURIConverter());
		XMIResource source = new XMIResourceImpl(uri);
		readingSet.getResources().add(source);
		try {
			source.load(getEMFOptions(options));
		}
		catch (Exception e) {
			throw new ConnectorException("Unable to read " + file + " as a " + factory.getMetamodelDefinition().getName() + " model: " + e.getMessage(), e);
		}
		for (Iterator i = source.getWarnings().iterator(); i.hasNext();) {
			report("Warning: " + i.next());
		}
		readingSet.getResources().remove(source);
		return source;
	}

	/**
	 * Registers the packages of the factory's metamodel, loading it if it is not yet, so that its
	 * models can be read.
	 */
	private void registerMetamodel(MiaResourceFactory factory) throws ConnectorException {
		EPackage ePackage = factory.getMetamodelDefinition().getEPackage();
		if (ePackage == null)
			throw new ConnectorException("The metamodel " + factory.getMetamodelDefinition().getName() + " could not be loaded");
		registerPackage(ePackage);
	}

	private void registerPackage(EPackage ePackage) {
		if (ePackage.getNsURI() != null)
			getPackageRegistry().put(ePackage.getNsURI(), ePackage);
		for (Iterator i = ePackage.getESubpackages().iterator(); i.hasNext();) {
			registerPackage((EPackage) i.next());
		}
	}

	private File checkFile(MiaResourceFactory factory, URI uri, boolean mustExist) throws ConnectorException {
		if (factory == null)
			throw new ConnectorException("No model format given");
		if (!factory.getFactoryKind().equals(FactoryKind.FILE))
			throw new ConnectorException("The format " + factory + " is not a file format");
		if (uri == null || !uri.isFile())
			throw new ConnectorException("The format " + factory + " needs a file");
		File file = new File(uri.toFileString());
		if (mustExist && !file.isFile())
			throw new ConnectorException("The file " + file + " does not exist");
		return file;
	}

	private void checkMetamodel(MiaResourceFactory factory, MiaResource model) throws ConnectorException {
		if (factory != null && factory.getMetamodelDefinition() != model.getMetamodelDefinition())
			throw new ConnectorException("The format " + factory + " is for " + factory.getMetamodelDefinition().getName() + " models, not for " + model.getMetamodelDefinition().getName() + " models");
	}

	/**
	 * The caller's options are kept; EMF ignores the entries it does not know.
	 */
	private Map getEMFOptions(Map options) {
		Map result = new HashMap();
		if (options != null)
			result.putAll(options);
		return result;
	}

	/**
	 * The model name is the file name without its extension.
	 */
	private String getModelName(URI uri) {
		String name = uri.trimFileExtension().lastSegment();
		return name == null || name.length() == 0 ? "unnamed" : URI.decode(name);
	}

	private void report(String text) {
		if (console != null)
			console.submitRequest(text);
	}

	private void report(String requestName, String text) {
		if (console != null)
			console.submitRequest(requestName, text);
	}

}
