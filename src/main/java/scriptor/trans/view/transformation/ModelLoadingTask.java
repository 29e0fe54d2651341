/*
 * Loads a model through the chosen reader factory. basicBuild turns off focus on added models,
 * fills an options map with the progress console and a connector context, and builds a file URI
 * only for file and directory factories. It then checks the edition for that connector and asks
 * the resource set to load the model as public. modelTaskPerformed turns focus back on and selects
 * the loaded model.
 */
package scriptor.trans.view.transformation;

import com.mia.metamodel.FactoryKind;
import com.mia.metamodel.MiaResourceFactory;
import com.mia.resource.ConnectorException;
import com.mia.resource.MiaResource;
import com.mia.resource.VisibilityKind;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

class ModelLoadingTask extends ModelIOTask {

  public ModelLoadingTask(ArchitectProjectView projectView, MiaResourceFactory readerFactory, File file) {
    super(projectView, readerFactory, file);
  }
  
  @Override
  protected String getTaskLabel() {
    return "Loading";
  }

  @Override
  protected Object basicBuild() throws ConnectorException {
    getProjectView().setFocusOnAddedModels(false);
    Map<String, Object> options = new HashMap<String, Object>();    
    options.put("ProgressBarConsole", getIOConsole().getProgressConsole());
    completeOptionsWithContext(options,getConnectorFactory());
    // Factories of other kinds get a null URI. For FILE and DIRECTORY factories,
    // DialogModelOpening starts this task only after a file has been chosen.
    URI uri = null;
    if(getConnectorFactory().getFactoryKind().equals(FactoryKind.FILE)||getConnectorFactory().getFactoryKind().equals(FactoryKind.DIRECTORY)) {
      uri = URI.createFileURI(getConnectorFile().getAbsolutePath());
    }
    
    // This check runs before loadModel, so anything it throws is handled by build and no load is
    // attempted.
    getFrame().getScriptor().getEdition().checkRequiredDistributionForConnector(getConnectorFactory());
    
    return getFrame().getScriptor().getMiaResourceSet().loadModel(getConnectorFactory(), uri, VisibilityKind.PUBLIC, options);
  }

  @Override
  protected void modelTaskPerformed() {
    // This runs on the event thread after finished; when build failed, the result is null and that
    // null is passed to setSelectedModel.
    getProjectView().setFocusOnAddedModels(true);
    getProjectView().setSelectedModel((MiaResource) getResult());
  }
}
