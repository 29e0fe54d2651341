package scriptor.trans.trace;

/**
 * The evaluation of the query part of a rule; the rule is that of the parent step.
 */
public class RuleQueryStep extends TraceStep {

	public RuleQueryStep(RuleStep parent) {
		super(parent);
	}

	public String toString() {
		return "Query";
	}

}
