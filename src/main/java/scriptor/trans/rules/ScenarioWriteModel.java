package scriptor.trans.rules;

/**
 * The scenario step that writes a model; it names the model.
 */
public class ScenarioWriteModel extends ScenarioElement {

	public ScenarioWriteModel(Scenario scenario, String modelName) {
		super(scenario, modelName);
	}

	public String getKind() {
		return "Write model";
	}

}
