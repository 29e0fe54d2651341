/* Stand-in for the generation kernel's project. */
package scriptor.generic.kernel;

/**
 * A generation project, named after its bundle symbolic name, with its metamodel scripts.
 */
public class Project {

	/*
	 * Private attributes
	 */
	private final String name;
	private final MMScriptsContainer mmScriptsContainer;

	public Project(String name) {
		this.name = name;
		this.mmScriptsContainer = new MMScriptsContainer(this);
	}

	/*
	 * Public methods
	 */
	public String getName() {
		return name;
	}

	public MMScriptsContainer getMMScriptsContainer() {
		return mmScriptsContainer;
	}
}
