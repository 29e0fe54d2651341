/* Stand-in for the shared framework's metamodel repository: the metamodels of an environment, and the console their loading reports to. */
package com.mia.metamodel;

import com.mia.core.console.Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.EcoreResourceFactoryImpl;

public class MetaModelRepository {

	/*
	 * Private attributes
	 */
	private List metaModels = new ArrayList();

	private Console console;

	private ResourceSet metaModelResourceSet;

	public MetaModelRepository() {
	}

	/**
	 * @return the MetamodelDefinition items, in the order they were added
	 */
	public Collection getMetaModels() {
		return Collections.unmodifiableList(metaModels);
	}

	public void addMetaModel(MetamodelDefinition metaModel) {
		metaModels.add(metaModel);
	}

	/**
	 * The console that receives the "start", "end" and "error" requests of metamodel loading; null
	 * when nobody listens.
	 */
	public Console getConsole() {
		return console;
	}

	public void setConsole(Console console) {
		this.console = console;
	}

	/**
	 * One resource set holds every loaded .ecore file, so that a metamodel referring to another one
	 * shares its classes.
	 */
	synchronized ResourceSet getMetaModelResourceSet() {
		if (metaModelResourceSet == null) {
			// Registers the Ecore package itself before any .ecore file is read
			EcorePackage.eINSTANCE.getEClassifiers();
			metaModelResourceSet = new ResourceSetImpl();
			metaModelResourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("ecore", new EcoreResourceFactoryImpl());
		}
		return metaModelResourceSet;
	}

}
