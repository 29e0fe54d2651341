package scriptor.trans.trace;

import scriptor.trans.rules.QARule;

/**
 * The application of a rule within the evaluation of its rule set.
 */
public class RuleStep extends TraceStep {

	/*
	 * Private attributes
	 */
	private QARule rule;

	public RuleStep(RuleSetStep parent, QARule rule) {
		super(parent);
		this.rule = rule;
	}

	public QARule getRule() {
		return rule;
	}

	public String toString() {
		return rule.getKind() + " " + rule;
	}

}
