/*
 * Console used while a model IO task runs. Its delegate is a MultiConsole over the original
 * console and a progress console, but plain writes and requests go only to the original, and
 * requests named "info" go only to the progress console. The two getters let the task restore the
 * original console and close the progress one when it ends.
 */
package scriptor.trans.view.transformation;

import com.mia.core.console.Console;
import com.mia.core.console.DelegateConsole;
import com.mia.core.console.MonitorableTask;
import com.mia.core.console.MultiConsole;

class ModelIOConsole extends DelegateConsole {

  private Console originalConsole;
  private Console progressConsole;
  
  public ModelIOConsole(Console originalConsole, Console progressConsole) {
    super(new MultiConsole(new Console[]{originalConsole, progressConsole}));
    this.originalConsole = originalConsole;
    this.progressConsole = progressConsole;
  }
  
  Console getOriginalConsole() {
    return originalConsole;
  }

  Console getProgressConsole() {
    return progressConsole;
  }
  
  public void submitRequest(String requestName, Object value) {
    if (requestName.equals("info") ) {
      getProgressConsole().submitRequest(value);
    }
    else {
      getOriginalConsole().submitRequest(requestName, value);
    }
  }
  
  public void submitRequest(Object value) {
    getOriginalConsole().submitRequest(value);
  }

  public void write(Object value) {
    getOriginalConsole().write(value);
  }
  
  /**
   * The task is registered on the multi-console before it gets this console and is started, so its
   * output passes through this wrapper from the first step.
   */
  public void monitorTask(MonitorableTask task) {
    getDelegate().setMonitoredTask(task);
    task.setConsole(this);
    task.start();
  }
}
