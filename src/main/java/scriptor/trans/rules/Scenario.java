package scriptor.trans.rules;

/**
 * A scenario: it loads models, calls rule sets and writes models, in order.
 */
public class Scenario extends ProjectUnit implements Evaluable {

	/*
	 * Private attributes
	 */
	private EvaluationContext evaluationContext;

	public Scenario(Project project, String name) {
		super(project, name, true);
		evaluationContext = new EvaluationContext(name, this);
	}

	public static String kind() {
		return "Scenario";
	}

	public String getKind() {
		return kind();
	}

	public EvaluationContext getEvaluationContext() {
		return evaluationContext;
	}

}
