/*
 * A top step of a trace for one scenario evaluation; super(trace) adds it to the trace's top steps
 * when built.
 */
package scriptor.trans.trace;

import scriptor.trans.rules.Scenario;

/**
 * The evaluation of a scenario.
 */
public class ScenarioStep extends TraceStep {

	/*
	 * Private attributes
	 */
	private Scenario scenario;

	public ScenarioStep(Trace trace, Scenario scenario) {
		super(trace);
		this.scenario = scenario;
	}

	public String toString() {
		return scenario.getKind() + " " + scenario;
	}

}
