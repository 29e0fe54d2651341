package scriptor.trans.rules;

/**
 * A set of services the rule sets import.
 */
public class ServiceSet extends ProjectUnit {

	public ServiceSet(Project project, String name, boolean readable) {
		super(project, name, readable);
	}

	public static String kind() {
		return "Service set";
	}

	public String getKind() {
		return kind();
	}

}
