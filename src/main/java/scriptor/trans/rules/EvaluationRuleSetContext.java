package scriptor.trans.rules;

/**
 * The context in which a rule set is evaluated on its own; its documentation is the rule set's.
 */
public class EvaluationRuleSetContext extends EvaluationContext {

	public EvaluationRuleSetContext(RuleSet ruleSet) {
		super(ruleSet);
	}

	public String getKind() {
		return "Rule set evaluation context";
	}

	public String getDocumentation() {
		return getUnit().getDocumentation();
	}

}
