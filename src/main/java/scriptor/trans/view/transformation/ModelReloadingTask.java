/*
 * Reloads a list of model resources as an IO task, then refreshes the project view. The
 * constructor hands the factory and file of the first resource to the base task. basicBuild walks
 * every resource and posts a progress line for each. A resource that can reload goes back through
 * the resource set with options built from its own last factory; one that cannot is cleared and
 * unloaded. Focus on added models is off during the build, and modelTaskPerformed turns it back on
 * after cleaning the models view and updating trace-point filters per model.
 */
package scriptor.trans.view.transformation;

import com.mia.metamodel.MiaResourceFactory;
import com.mia.resource.ConnectorException;
import com.mia.resource.MiaResource;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ModelReloadingTask extends ModelIOTask {
	
	private java.util.List<MiaResource> models;

	/**
	 * Reads element 0, so the list must hold at least one resource; on an empty list get(0) throws
	 * IndexOutOfBoundsException before the base constructor runs.
	 */
	private static MiaResourceFactory getConnectorFactory(List<MiaResource> models) {
		return models.get(0).getLastFactoryUsed();
	}
	
	private static File getConnectorFile(List<MiaResource> models) {
		return models.get(0).getFile();
	}
	
	public ModelReloadingTask(ArchitectProjectView projectView, List<MiaResource> models) {
		super(projectView, getConnectorFactory(models), getConnectorFile(models));
		this.models = models;
	}

	private List<MiaResource> getModels() {
		return models;
	}
	
	protected String getTaskLabel() {
		return "Reloading";
	}
	
	protected Object basicBuild() throws ConnectorException {
		// Switched off for the whole reload; modelTaskPerformed sets it back to true only after
		// the models view has been cleaned.
		getProjectView().setFocusOnAddedModels(false);
		Iterator<MiaResource> it = getModels().iterator();
		while (it.hasNext()) {
			MiaResource resource = it.next();
			getIOConsole().getProgressConsole().submitRequest("info", getTaskLabel() + " " + resource + " " + "...");
			// Each resource takes exactly one branch: a reload with freshly built options, or
			// clearAndUnload.
			if (resource.canReload()) {
				Map<String, Object> options = new HashMap<String, Object>();
				completeOptionsWithContext(options, resource.getLastFactoryUsed());
				getProjectView().getScriptor().getMiaResourceSet().reloadModel(resource, options);
			} else
				resource.clearAndUnload();
		}
		return null;
	}

	protected void modelTaskPerformed() {
		// Runs before the per-model trace-point updates and before focus and selection are
		// restored.
		getProjectView().cleanModelsView();
		Iterator<MiaResource> it = getModels().iterator();
		while (it.hasNext()) {
			MiaResource model = it.next();
			getProjectView().getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().updateFilterTracePoints(model);
		}
		getProjectView().setFocusOnAddedModels(true);
		getProjectView().setSelectedModel((MiaResource) getResult());
	}

}
