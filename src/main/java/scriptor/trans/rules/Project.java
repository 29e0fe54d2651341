package scriptor.trans.rules;

/**
 * A transformation project: its units refer to it, and it keeps the trace points set on them.
 */
public class Project extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private String documentation = "";
	private String bundleSymbolicName;
	private TracePointsManager tracePointsManager = new TracePointsManager();

	/**
	 * @param bundleSymbolicName the bundle of the studio project it comes from, or null
	 */
	public Project(String name, String bundleSymbolicName) {
		super(name);
		this.bundleSymbolicName = bundleSymbolicName;
	}

	public static String kind() {
		return "Project";
	}

	public String getKind() {
		return kind();
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation == null ? "" : documentation;
	}

	public String getBundleSymbolicName() {
		return bundleSymbolicName;
	}

	public TracePointsManager getTracePointsManager() {
		return tracePointsManager;
	}

}
