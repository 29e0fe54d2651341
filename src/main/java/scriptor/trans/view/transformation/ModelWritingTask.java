/*
 * Saves one model resource through the resource set, using the writer factory and target file
 * given to the base task. basicBuild fills context options for that factory and turns the file
 * into an absolute file URI. modelTaskPerformed does nothing after the save.
 */
package scriptor.trans.view.transformation;

import com.mia.metamodel.MiaResourceFactory;
import com.mia.resource.ConnectorException;
import com.mia.resource.MiaResource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

class ModelWritingTask extends ModelIOTask {
	
	private MiaResource model;

	public ModelWritingTask(ArchitectProjectView projectView, MiaResource model, MiaResourceFactory writerFactory, File file) {
		super(projectView, writerFactory, file);
		this.model = model;
	}

	protected String getTaskLabel() {
		return "Saving";
	}

	protected Object basicBuild() throws ConnectorException {
		Map<String, Object> options = new HashMap<String, Object>();
		completeOptionsWithContext(options, getConnectorFactory());

		// With no file, the URI stays null and is passed to saveModel as is.
		URI uri = null;
		if (getConnectorFile() != null)
			uri = URI.createFileURI(getConnectorFile().getAbsolutePath());

		getProjectView().getScriptor().getMiaResourceSet().saveModel(this.getConnectorFactory(), uri, model, options);
		return null;
	}

	protected void modelTaskPerformed() {
	}

}
