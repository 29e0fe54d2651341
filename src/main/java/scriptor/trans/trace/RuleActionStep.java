package scriptor.trans.trace;

/**
 * The evaluation of the action part of a rule; the rule is that of the parent step.
 */
public class RuleActionStep extends TraceStep {

	public RuleActionStep(RuleStep parent) {
		super(parent);
	}

	public String toString() {
		return "Action";
	}

}
