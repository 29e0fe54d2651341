package scriptor.trans.rules;

/**
 * A scenario: it loads models, calls rule sets and writes models, in order.
 */
public class Scenario extends ProjectUnit {

	public Scenario(Project project, String name) {
		super(project, name, true);
	}

	public static String kind() {
		return "Scenario";
	}

	public String getKind() {
		return kind();
	}

}
