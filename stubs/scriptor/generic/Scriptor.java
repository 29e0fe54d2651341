/* Stand-in for the generation kernel's application object. */
package scriptor.generic;

import scriptor.generic.kernel.ProjectManager;

/**
 * The generation kernel: it gives access to its project manager.
 */
public class Scriptor {

	/*
	 * Private attributes
	 */
	private final ProjectManager projectManager;

	public Scriptor() {
		this.projectManager = new ProjectManager();
	}

	/*
	 * Public methods
	 */
	public ProjectManager getProjectManager() {
		return projectManager;
	}
}
