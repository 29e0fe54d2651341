package scriptor.trans.rules;

/**
 * The context in which a rule set is evaluated on its own.
 */
public class EvaluationRuleSetContext extends EvaluationContext {

	/*
	 * Private attributes
	 */
	private String documentation = "";

	public EvaluationRuleSetContext(String name, RuleSet ruleSet) {
		super(name, ruleSet);
	}

	public String getKind() {
		return "Rule set evaluation context";
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation == null ? "" : documentation;
	}

}
