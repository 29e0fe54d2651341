package scriptor.trans.rules;

/**
 * The context in which a unit is evaluated.
 */
public class EvaluationContext extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private ProjectUnit unit;

	public EvaluationContext(String name, ProjectUnit unit) {
		super(name);
		this.unit = unit;
	}

	public String getKind() {
		return "Evaluation context";
	}

	protected AbstractManageable getOwner() {
		return unit;
	}

}
