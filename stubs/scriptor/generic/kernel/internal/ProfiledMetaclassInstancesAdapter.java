/* Stand-in for the generation kernel's adapter that marks a model as profiled by a project. */
package scriptor.generic.kernel.internal;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

import scriptor.generic.kernel.Project;

/**
 * Attached to a model whose metaclass instances carry the profiles of a project.
 */
public class ProfiledMetaclassInstancesAdapter extends AdapterImpl {

	/*
	 * Private attributes
	 */
	private final Project project;

	public ProfiledMetaclassInstancesAdapter(Project project) {
		this.project = project;
	}

	/*
	 * Public methods
	 */
	public Project getProject() {
		return project;
	}
}
