/*
 * Supplies AbstractLogManager with Swing consoles. Standard output, standard error, evaluation and
 * import/export each become a titled tab in one DockableConsoleSet, while the splash-screen
 * console is built against the frame. The frame also parents the configuration selection dialog,
 * and getTabConsole maps the ID_ constants to the matching console.
 */
package scriptor.trans.view;

import com.mia.core.console.Console;
import com.mia.core.lm.MiaConfiguration;
import com.mia.core.log.AbstractLogManager;
import com.mia.trans.view.console.SplashScreenConsole;
import com.mia.view.SelectConfigurationDialog;
import com.mia.view.console.DockableConsole;
import com.mia.view.console.DockableConsoleSet;

import java.awt.Color;
import java.util.List;

import javax.swing.JFrame;

public class LogManagerView
extends AbstractLogManager {

	/*
	 * Public constants
	 */
	public static final String ID_OUT = "out";

	public static final String ID_ERR = "err";

	public static final String ID_EVALUATION = "evaluation";

	/*
	 * Private attributes
	 */
	private JFrame frame;
	private DockableConsoleSet consoleSet;

	public LogManagerView(JFrame frame) {
		this.frame = frame;
		// The set is assigned before the three console getters are called, because the create
		// methods behind those consoles add their tabs to it.
		this.consoleSet = new DockableConsoleSet();

		getOutConsole();
		getErrConsole();
		getEvaluationConsole();
	}

	protected DockableConsoleSet getConsoleSet() {
		return consoleSet;
	}

	protected Console createDefaultErrConsole() {
		return getViewConsole("Standard Error");
	}

	protected Console createDefaultEvaluationConsole() {
		return getViewConsole("Evaluation");
	}

	protected Console createDefaultIOConsole() {
		return getViewConsole("Import/Export");
	}

	protected Console createDefaultOutConsole() {
		return getViewConsole("Standard Output");
	}

	protected Console createDefaultSplashScreenConsole() {
		return new SplashScreenConsole(frame, ViewUtilities.getIconSplashScreen(), new Color(0x00FFFFFF), new Color(0x00323296), 6);
	}

	/*
	 * Private methods
	 */
	private Console getViewConsole(String title) {
		return consoleSet.addConsole(title);
	}

	/*
	 * Public methods
	 */
	public DockableConsole getTabConsole(String ID) {
		// IDs are compared by reference, so callers must pass the ID_ constants themselves; any
		// other ID yields null.
		if (ID == LogManagerView.ID_OUT)
			return (DockableConsole) getOutConsole();

		if (ID == LogManagerView.ID_ERR)
			return (DockableConsole) getErrConsole();

		if (ID == LogManagerView.ID_EVALUATION)
			return (DockableConsole) getEvaluationConsole();

		return null;
	}

	public MiaConfiguration getSelectedConfiguration(List<MiaConfiguration> configurations) {
		return SelectConfigurationDialog.showSelectEditionAndDistributionDialog(frame, configurations);
	}

}
