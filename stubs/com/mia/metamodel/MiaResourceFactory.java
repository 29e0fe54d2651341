/* Stand-in for the shared framework's model factory: one format in which the models of a metamodel are read and written. */
package com.mia.metamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.Bundle;

public class MiaResourceFactory {

	/*
	 * Private attributes
	 */
	private MetamodelDefinition metamodelDefinition;

	private String id;

	private String name;

	private FactoryKind factoryKind;

	private List fileExtensions;

	private boolean isDefault;

	private String requiredDistribution;

	/**
	 * The id is unique among the factories of the metamodel, the name among all factories. The
	 * file extensions are FileExtension items; a null distribution means that every edition may
	 * use the factory.
	 */
	public MiaResourceFactory(MetamodelDefinition metamodelDefinition, String id, String name, FactoryKind factoryKind, List fileExtensions, boolean isDefault, String requiredDistribution) {
		this.metamodelDefinition = metamodelDefinition;
		this.id = id;
		this.name = name;
		this.factoryKind = factoryKind;
		this.fileExtensions = Collections.unmodifiableList(new ArrayList(fileExtensions));
		this.isDefault = isDefault;
		this.requiredDistribution = requiredDistribution;
	}

	public MetamodelDefinition getMetamodelDefinition() {
		return metamodelDefinition;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public FactoryKind getFactoryKind() {
		return factoryKind;
	}

	public List getFileExtensions() {
		return fileExtensions;
	}

	/**
	 * The first extension flagged as default, or null when none is.
	 */
	public FileExtension getFileExtensionDefault() {
		for (Iterator i = fileExtensions.iterator(); i.hasNext();) {
			FileExtension extension = (FileExtension) i.next();
			if (extension.getIsDefault())
				return extension;
		}
		return null;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public String getRequiredDistribution() {
		return requiredDistribution;
	}

	/**
	 * The factories of this framework are declared by no bundle.
	 */
	public Bundle getDeclaringBundle() {
		return null;
	}

	public String toString() {
		return name;
	}

}
