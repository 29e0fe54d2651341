package scriptor.trans.rules;

/**
 * A unit of a project: a scenario, a rule set or a service set. Unit names are unique in a
 * project, so a unit's qualified name is its name.
 */
public abstract class ProjectUnit extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private Project project;
	private String documentation = "";
	private boolean readable;

	/**
	 * @param readable false for a unit whose content is protected, so it cannot be read nor
	 *            modified
	 */
	protected ProjectUnit(Project project, String name, boolean readable) {
		super(name);
		this.project = project;
		this.readable = readable;
	}

	public Project getProject() {
		return project;
	}

	public String getDocumentation() {
		return documentation;
	}

	public void setDocumentation(String documentation) {
		this.documentation = documentation == null ? "" : documentation;
	}

	public boolean canBeReadOrModified() {
		return readable;
	}

}
