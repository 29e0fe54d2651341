package scriptor.trans.rules;

/**
 * The query or the action part of a rule.
 */
public class QARulePart extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private QARule rule;

	/**
	 * @param name the name of the part, e.g. "query" or "action"
	 */
	public QARulePart(QARule rule, String name) {
		super(name);
		this.rule = rule;
	}

	public String getKind() {
		return "Rule part";
	}

	public QARule getRule() {
		return rule;
	}

	protected AbstractManageable getOwner() {
		return rule;
	}

}
