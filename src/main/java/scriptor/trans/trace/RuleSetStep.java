package scriptor.trans.trace;

import scriptor.trans.rules.RuleSet;

/**
 * The evaluation of a rule set, as a top step or called by another step.
 */
public class RuleSetStep extends TraceStep {

	/*
	 * Private attributes
	 */
	private RuleSet ruleSet;

	public RuleSetStep(Trace trace, RuleSet ruleSet) {
		super(trace);
		this.ruleSet = ruleSet;
	}

	public RuleSetStep(TraceStep parent, RuleSet ruleSet) {
		super(parent);
		this.ruleSet = ruleSet;
	}

	public RuleSet getRuleSet() {
		return ruleSet;
	}

	public String toString() {
		return ruleSet.getKind() + " " + ruleSet;
	}

}
