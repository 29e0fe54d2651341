package scriptor.trans.rules;

import com.mia.metamodel.MetamodelDefinition;

/**
 * A model a unit works on, declared with its metamodel.
 */
public class ModelDeclaration {

	/*
	 * Private attributes
	 */
	private String name;
	private MetamodelDefinition metaModel;

	public ModelDeclaration(String name, MetamodelDefinition metaModel) {
		this.name = name;
		this.metaModel = metaModel;
	}

	public MetamodelDefinition getMetaModel() {
		return metaModel;
	}

	public String toString() {
		return name;
	}

}
