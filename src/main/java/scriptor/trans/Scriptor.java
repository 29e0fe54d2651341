package scriptor.trans;

import com.mia.core.lm.MiaConfiguration;
import com.mia.core.log.AbstractLogManager;
import com.mia.resource.MiaResourceSet;
import com.mia.studio.common.core.internal.utils.CommandLine;

import java.io.File;

import scriptor.trans.rules.ProjectManager;

/**
 * The application object: it owns the settings, the environment (metamodels), the models, the
 * project manager, the log and evaluation managers and the edition granted by the licence.
 */
public class Scriptor {

	/*
	 * Private attributes
	 */
	private ScriptorProperties properties;
	private EnvironmentManager environmentManager;
	private MiaResourceSet miaResourceSet;
	private ProjectManager projectManager;
	private LogManager logManager;
	private EvaluationManager evaluationManager;
	private Edition edition;

	/**
	 * The scriptor directory is given by <code>-scriptorDirectory</code>, else it is the working
	 * directory. The log manager starts with the out, err and evaluation consoles of the given
	 * view, but is a distinct object so that the out console can be swapped during I/O tasks.
	 */
	public Scriptor(CommandLine commandLine, AbstractLogManager logManagerView) {
		File scriptorDirectory = commandLine.getFileProperty("scriptorDirectory");
		if (scriptorDirectory == null) {
			scriptorDirectory = new File(System.getProperty("user.dir"));
		}
		properties = new ScriptorProperties(new File(System.getProperty("user.home"), ".scriptor.properties"));
		properties.setDirectories(new Directories(scriptorDirectory));
		environmentManager = new EnvironmentManager(commandLine, scriptorDirectory);
		miaResourceSet = new MiaResourceSet();
		projectManager = new ProjectManager();
		logManager = new LogManager(logManagerView.getOutConsole(), logManagerView.getErrConsole(), logManagerView.getEvaluationConsole());
		evaluationManager = new EvaluationManager();
		edition = new Edition(null);
	}

	public static String getToolName() {
		return "Scriptor Transformation";
	}

	public EnvironmentManager getEnvironmentManager() {
		return environmentManager;
	}

	public ScriptorProperties getProperties() {
		return properties;
	}

	public ProjectManager getProjectManager() {
		return projectManager;
	}

	public Edition getEdition() {
		return edition;
	}

	/**
	 * The edition follows the configuration granted by the licence server; null gives the edition
	 * with no rights.
	 */
	public void setConfiguration(MiaConfiguration configuration) {
		edition = new Edition(configuration);
	}

	public MiaResourceSet getMiaResourceSet() {
		return miaResourceSet;
	}

	/**
	 * The directories are those of the properties, so both owners give the same object.
	 */
	public Directories getDirectories() {
		return getProperties().getDirectories();
	}

	public LogManager getLogManager() {
		return logManager;
	}

	public EvaluationManager getEvaluationManager() {
		return evaluationManager;
	}

}
