package scriptor.trans.rules;

/**
 * A call of a rule set from another one; it names the called rule set.
 */
public class RuleSetCall extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private RuleSet caller;
	private boolean enabled;

	public RuleSetCall(RuleSet caller, String calledRuleSetName, boolean enabled) {
		super(calledRuleSetName);
		this.caller = caller;
		this.enabled = enabled;
	}

	public String getKind() {
		return "Rule set call";
	}

	public boolean isEnabled() {
		return enabled;
	}

	protected AbstractManageable getOwner() {
		return caller;
	}

}
