/* Stand-in for the generation kernel's container of a project's metamodel scripts. */
package scriptor.generic.kernel;

import com.mia.resource.MiaResource;

import java.util.Iterator;

import org.eclipse.emf.common.notify.Adapter;

import scriptor.generic.kernel.internal.ProfiledMetaclassInstancesAdapter;

/**
 * The metamodel scripts of a project; it applies the project's profiles to models.
 */
public class MMScriptsContainer {

	/*
	 * Private attributes
	 */
	private final Project project;

	public MMScriptsContainer(Project project) {
		this.project = project;
	}

	/*
	 * Public methods
	 */

	/**
	 * Attaches to the model an adapter naming this project, in place of any profile adapter the
	 * model had.
	 */
	public void reaffectMetaObjectsWithProfiles(MiaResource model) {
		for (Iterator i = model.eAdapters().iterator(); i.hasNext();) {
			Adapter adapter = (Adapter) i.next();
			if (adapter instanceof ProfiledMetaclassInstancesAdapter)
				i.remove();
		}
		model.eAdapters().add(new ProfiledMetaclassInstancesAdapter(project));
	}
}
