package scriptor.trans.trace;

import com.mia.common.Manageable;

/**
 * The call of a rule set, by a rule set or a scenario; the called rule set is evaluated in a child step.
 */
public class RuleSetCallerStep extends TraceStep {

	/*
	 * Private attributes
	 */
	private Manageable call;

	public RuleSetCallerStep(TraceStep parent, Manageable call) {
		super(parent);
		this.call = call;
	}

	public String toString() {
		return call.getKind() + " " + call;
	}

}
