package scriptor.trans.rules;

/**
 * The scenario step that loads a model; it names the model.
 */
public class ScenarioLoadModel extends ScenarioElement {

	public ScenarioLoadModel(Scenario scenario, String modelName) {
		super(scenario, modelName);
	}

	public String getKind() {
		return "Load model";
	}

}
