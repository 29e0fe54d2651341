package scriptor.trans.trace;

import scriptor.trans.rules.ScenarioLoadModel;

/**
 * The loading of a model by a scenario.
 */
public class ScenarioLoadModelStep extends TraceStep {

	/*
	 * Private attributes
	 */
	private ScenarioLoadModel loadModel;

	public ScenarioLoadModelStep(ScenarioStep parent, ScenarioLoadModel loadModel) {
		super(parent);
		this.loadModel = loadModel;
	}

	public String toString() {
		return loadModel.getKind() + " " + loadModel;
	}

}
