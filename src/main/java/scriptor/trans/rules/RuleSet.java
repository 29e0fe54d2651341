package scriptor.trans.rules;

/**
 * A set of rules. A top-level rule set can be evaluated on its own, through its evaluation
 * context.
 */
public class RuleSet extends ProjectUnit implements Evaluable {

	/*
	 * Private attributes
	 */
	private boolean topLevel;
	private EvaluationRuleSetContext evaluationContext;

	public RuleSet(Project project, String name, boolean topLevel, boolean readable) {
		super(project, name, readable);
		this.topLevel = topLevel;
		evaluationContext = new EvaluationRuleSetContext(name, this);
	}

	public static String kind() {
		return "Rule set";
	}

	public static String kinds() {
		return "Rule sets";
	}

	public String getKind() {
		return kind();
	}

	public boolean isTopLevel() {
		return topLevel;
	}

	public EvaluationContext getEvaluationContext() {
		return evaluationContext;
	}

}
