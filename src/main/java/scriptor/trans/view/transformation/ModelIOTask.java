/*
 * Base class for background model IO tasks. The constructor calls initialize, which opens a
 * progress-bar window, wraps the current out console in a ModelIOConsole, installs that console on
 * both the log manager and the resource set, and shows the glass pane. build runs the subclass's
 * basicBuild, turns failures into dialogs and a null result, and finished restores the original
 * console, closes the progress window and calls the subclass's modelTaskPerformed on the event
 * thread before hiding the glass pane. Because initialize runs in the constructor, getTaskLabel
 * overrides must not rely on subclass fields.
 */
package scriptor.trans.view.transformation;

import com.mia.common.util.ExceptionUtils;
import com.mia.core.model.io.DefaultModelContext;
import com.mia.metamodel.MiaResourceFactory;
import com.mia.resource.ConnectorAbortedException;
import com.mia.resource.ConnectorException;
import com.mia.trans.view.console.ProgressBarConsole;
import com.mia.view.DialogErrorView;

import java.io.File;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import scriptor.trans.view.MetaModelLoadingTask;

abstract class ModelIOTask extends MetaModelLoadingTask {

  private ArchitectProjectView projectView;
  private MiaResourceFactory connectorFactory;
  private File file;
  private ModelIOConsole ioConsole;
 
  public ModelIOTask(ArchitectProjectView projectView, MiaResourceFactory connectorFactory, File file) {
    super(projectView.getFrame().getScriptor().getMiaResourceSet(),projectView.getFrame());
    this.projectView = projectView;
    this.connectorFactory = connectorFactory;
    this.file = file;
    initialize();
  }
  
  protected abstract String getTaskLabel();

  protected MiaResourceFactory getConnectorFactory() {
    return connectorFactory;
  }
  
  protected File getConnectorFile() {
    return file;
  }

  protected ArchitectProjectView getProjectView() {
    return projectView;
  }
  
  private void initialize() {     
    // The label gives the window title, for example "Loading Model", and an info line such as
    // "Loading data.xml ...". When there is no file, the factory's text is used in place of the
    // file name.
    ProgressBarConsole progressBarConsole = new ProgressBarConsole(getFrame(), new StringBuilder(String.valueOf(getTaskLabel())).append(" Model").toString(), 50, 1);
    progressBarConsole.submitRequest("info", new StringBuilder(String.valueOf(getTaskLabel())).append(" ").append(getConnectorFile() != null ? getConnectorFile().getName() : String.valueOf(getConnectorFactory())).append(" ...").toString());
    progressBarConsole.setIndeterminate(true);
    ioConsole = new ModelIOConsole(getFrame().getScriptor().getLogManager().getOutConsole(), progressBarConsole);   
    getFrame().getScriptor().getLogManager().setOutConsole(ioConsole);  
    getFrame().getScriptor().getMiaResourceSet().setConsole(ioConsole);
    getFrame().getGlassPane().setVisible(true);
    progressBarConsole.setVisible(true);   
  }

  protected ModelIOConsole getIOConsole() {
    return ioConsole;
  }  
  
  protected abstract Object basicBuild() throws ConnectorException;
  
  public final Object build() {     
    String title = new StringBuilder(String.valueOf(getTaskLabel())).append(" Model").toString();
    try {
      boolean outputErrors = getFrame().getScriptor().getProperties().getOutputIOErrorsInConsole();
      // While basicBuild runs, the "out" tab handles requests only if the property asks for IO
      // errors in the console; the finally block always switches this back on.
      getFrame().getLogManagerView().getTabConsole("out").setHandleRequests(outputErrors);
      return basicBuild();
    }  
    catch (IllegalArgumentException e) {
      JOptionPane.showMessageDialog(getFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }
    catch (SecurityException e) { 
      JOptionPane.showMessageDialog(getFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }
    catch (ConnectorAbortedException e) {
     // abort
    }
    catch( ConnectorException e) {
      // A connector failure shows toString, which includes the exception class, whereas the two
      // cases above show only the message.
      JOptionPane.showMessageDialog(getFrame(), e.toString(), title, JOptionPane.ERROR_MESSAGE);
    }
    catch (Throwable e) {
      e.printStackTrace();
      getConsole().submitRequest(e.toString());
      DialogErrorView.showError(getFrame(), title, ExceptionUtils.getStackTrace(e), "Error");      
    }
    finally {
      getFrame().getLogManagerView().getTabConsole("out").setHandleRequests(true);
    }
    // Every caught failure, including an aborted connector, ends here with a null result.
    return null;
  }
  
  @Override
  public void finished() {
    super.finished();
    // Restores the console that was current when the task was constructed, undoing both installs
    // made in initialize.
    getFrame().getScriptor().getLogManager().setOutConsole(getIOConsole().getOriginalConsole());
    getFrame().getScriptor().getMiaResourceSet().setConsole(getIOConsole().getOriginalConsole());
    getIOConsole().getProgressConsole().close();
    modelTaskPerformed(true);
  }

  protected abstract void modelTaskPerformed();

  /**
   * The glass pane is hidden in a finally block, so it is cleared even if the subclass's
   * modelTaskPerformed throws.
   */
  private void modelTaskPerformed(final boolean finished) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
         modelTaskPerformed();
        }
        finally {
          if (finished) {
            getFrame().getGlassPane().setVisible(false);
          }
        }
      }
    });
  }  
  
  /**
   * A context is added only when none is present, so a CONNECTOR_CONTEXT supplied by the caller is
   * kept. The new context uses the task's current console.
   */
  protected void completeOptionsWithContext(Map options, MiaResourceFactory factory) {
    if(options.get("CONNECTOR_CONTEXT")==null) {
      DefaultModelContext IOModelTaskContext = new DefaultModelContext(getConsole());
      IOModelTaskContext.setConnectorBundle(factory.getDeclaringBundle());
      IOModelTaskContext.setMetamodelDefinition(factory.getMetamodelDefinition());
      IOModelTaskContext.setFrame(getProjectView().getFrame());
      IOModelTaskContext.setMiaRootDirectory(getProjectView().getScriptor().getProperties().getDirectories().getScriptorDirectory());
      options.put("CONNECTOR_CONTEXT",IOModelTaskContext);
    }
  }
}
