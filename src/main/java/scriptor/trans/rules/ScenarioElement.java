package scriptor.trans.rules;

/**
 * A step of a scenario.
 */
public abstract class ScenarioElement extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private Scenario scenario;

	protected ScenarioElement(Scenario scenario, String name) {
		super(name);
		this.scenario = scenario;
	}

	protected AbstractManageable getOwner() {
		return scenario;
	}

}
