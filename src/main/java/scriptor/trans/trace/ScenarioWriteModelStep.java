package scriptor.trans.trace;

import scriptor.trans.rules.ScenarioWriteModel;

/**
 * The writing of a model by a scenario.
 */
public class ScenarioWriteModelStep extends TraceStep {

	/*
	 * Private attributes
	 */
	private ScenarioWriteModel writeModel;

	public ScenarioWriteModelStep(ScenarioStep parent, ScenarioWriteModel writeModel) {
		super(parent);
		this.writeModel = writeModel;
	}

	public String toString() {
		return writeModel.getKind() + " " + writeModel;
	}

}
