package scriptor.trans.rules;

/**
 * The scenario step that calls a rule set; it names the rule set.
 */
public class ScenarioRuleSetCall extends ScenarioElement {

	public ScenarioRuleSetCall(Scenario scenario, String ruleSetName) {
		super(scenario, ruleSetName);
	}

	public String getKind() {
		return "Rule set call";
	}

}
