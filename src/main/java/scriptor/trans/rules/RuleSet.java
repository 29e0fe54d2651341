package scriptor.trans.rules;

/**
 * A set of rules. A top-level rule set can be evaluated on its own, through a rule-set
 * evaluation context.
 */
public class RuleSet extends ProjectUnit {

	/*
	 * Private attributes
	 */
	private boolean topLevel;

	public RuleSet(Project project, String name, boolean topLevel, boolean readable) {
		super(project, name, readable);
		this.topLevel = topLevel;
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

}
