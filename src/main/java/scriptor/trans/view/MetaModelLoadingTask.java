/*
 * Base for tasks that load metamodels for a ScriptorFrame. The two-argument constructor installs a
 * MetaModelLoadingConsole on the environment manager, aboutToStart shows the frame's glass pane,
 * and finished closes the manager's console and clears it.
 */
package scriptor.trans.view;

import com.mia.core.console.Monitorable;

import scriptor.trans.rules.internal.AbstractMonitorableTask;

public abstract class MetaModelLoadingTask
extends AbstractMonitorableTask {

	/*
	 * Private attributes
	 */
	private ScriptorFrame frame;

	public MetaModelLoadingTask(Monitorable monitorable, ScriptorFrame frame) {
		super();

		this.frame = frame;

		getFrame().getScriptor().getEnvironmentManager().setConsole(new MetaModelLoadingConsole(getFrame()));
	}

	/**
	 * This constructor installs no console, so finished relies on one having been set by other
	 * means.
	 */
	public MetaModelLoadingTask(ScriptorFrame frame) {
		this.frame = frame;
	}

	public void finished() {
		getFrame().getScriptor().getEnvironmentManager().getConsole().close();
		getFrame().getScriptor().getEnvironmentManager().setConsole(null);
	}

	public ScriptorFrame getFrame() {
		return frame;
	}

	public void aboutToStart() {
		getFrame().getGlassPane().setVisible(true);
	}

}
