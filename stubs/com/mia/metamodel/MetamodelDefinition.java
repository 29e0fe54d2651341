/* Stand-in for the shared framework's metamodel definition: an Ecore package read from a .ecore file when first used, with its model factories. */
package com.mia.metamodel;

import com.mia.core.console.Console;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;

public class MetamodelDefinition {

	/*
	 * Private attributes
	 */
	private MetaModelRepository repository;

	private String name;

	private URI location;

	private List factories = new ArrayList();

	private EPackage ePackage;

	private boolean loadFailed;

	/**
	 * The name is the one of the EPackage found at the location; nothing is read before the first
	 * getEPackage().
	 */
	public MetamodelDefinition(MetaModelRepository repository, String name, URI location) {
		this.repository = repository;
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void addFactory(MiaResourceFactory factory) {
		factories.add(factory);
	}

	/**
	 * @return the MiaResourceFactory items
	 */
	public Collection getFactories() {
		return Collections.unmodifiableList(factories);
	}

	public MiaResourceFactory getFactory(String id) throws NoSuchFactoryException {
		for (Iterator i = factories.iterator(); i.hasNext();) {
			MiaResourceFactory factory = (MiaResourceFactory) i.next();
			if (factory.getId().equals(id))
				return factory;
		}
		throw new NoSuchFactoryException("The metamodel " + getName() + " has no model format " + id);
	}

	/**
	 * @return the factory flagged as default, or null when none is
	 */
	public MiaResourceFactory getFactoryDefault() throws AmbiguousFactoryException {
		MiaResourceFactory result = null;
		for (Iterator i = factories.iterator(); i.hasNext();) {
			MiaResourceFactory factory = (MiaResourceFactory) i.next();
			if (factory.getIsDefault()) {
				if (result != null)
					throw new AmbiguousFactoryException("The metamodel " + getName() + " has several default model formats: " + result + " and " + factory);
				result = factory;
			}
		}
		return result;
	}

	/**
	 * Reads the metamodel on the first call, reporting "start", then "error" if it fails, then
	 * "end" to the repository's console. A metamodel that failed to load is not read again and
	 * gives null.
	 */
	public synchronized EPackage getEPackage() {
		if (ePackage == null && !loadFailed) {
			Console console = repository.getConsole();
			if (console != null)
				console.submitRequest("start", "Loading the metamodel " + getName() + " ...");
			try {
				ePackage = load();
			}
			catch (Exception e) {
				loadFailed = true;
				StringWriter details = new StringWriter();
				details.write("The metamodel " + getName() + " could not be read from " + location + "\n");
				e.printStackTrace(new PrintWriter(details));
				if (console != null)
					console.submitRequest("error", details.toString());
				else
					System.err.println(details.toString());
			}
			finally {
				if (console != null)
					console.submitRequest("end", getName());
			}
		}
		return ePackage;
	}

	private EPackage load() throws Exception {
		Resource resource = repository.getMetaModelResourceSet().getResource(location, true);
		if (!resource.getErrors().isEmpty())
			throw new Exception(String.valueOf(resource.getErrors().get(0)));
		for (Iterator i = resource.getContents().iterator(); i.hasNext();) {
			EObject content = (EObject) i.next();
			if (content instanceof EPackage && getName().equals(((EPackage) content).getName()))
				return (EPackage) content;
		}
		throw new Exception("No package named " + getName() + " in " + location);
	}

	public String toString() {
		return name;
	}

}
