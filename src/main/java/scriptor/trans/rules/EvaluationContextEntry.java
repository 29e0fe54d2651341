package scriptor.trans.rules;

import com.mia.resource.MiaResource;

/**
 * An entry of an evaluation context: the model given for one of its model declarations.
 */
public class EvaluationContextEntry {

	/*
	 * Private attributes
	 */
	private MiaResource model;

	/**
	 * @param model the model given, or null when none is given yet
	 */
	public EvaluationContextEntry(MiaResource model) {
		this.model = model;
	}

	/**
	 * The name of the model, or an empty string when there is no model.
	 */
	public String toString() {
		return model == null ? "" : model.getName();
	}

}
