package scriptor.trans.view;

import com.mia.core.console.Console;
import com.mia.core.lm.LmClient;
import com.mia.studio.common.core.internal.utils.CommandLine;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.JFrame;

import scriptor.trans.Scriptor;
import scriptor.trans.rules.Project;

/**
 * Starts the program: the splash, the Scriptor, the command line, the licence, then the main
 * window with the consoles docked at its bottom. Closing the window ends the program.
 */
public class ScriptorLauncher {

	public static void main(String[] args) {
		try {
			start(args);
		} catch (CommandLineParameterException e) {
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Builds and shows the main window for the given command line.
	 */
	public static ScriptorFrame start(String[] args) throws CommandLineParameterException {
		// The bare frame is the splash window and the owner of the log manager's dialogs.
		final LogManagerView logManagerView = new LogManagerView(new JFrame());
		final Console splash = logManagerView.getSplashScreenConsole();
		splash.setVisible(true);

		splash.write("Loading the environment");
		final Scriptor scriptor = new Scriptor(new CommandLine(args), logManagerView);

		splash.write("Reading the command line");
		CommandLineParameters parameters;
		try {
			parameters = new CommandLineParameters(scriptor, false);
		} catch (CommandLineParameterException e) {
			splash.close();
			throw e;
		}
		scriptor.getProjectManager().setCurrentProject(
				new Project(getProjectName(parameters.getProjectFile()), parameters.getBundleSymbolicName()));

		splash.write("Connecting to the license manager");
		final ScriptorFrame.LmConnectionListenerView listener = new ScriptorFrame.LmConnectionListenerView(logManagerView);
		scriptor.setConfiguration(new LmClient(listener).connect(Scriptor.getToolName()));

		splash.write("Opening the main window");
		final ScriptorFrame frame = new ScriptorFrame(scriptor, logManagerView);
		listener.setFrame(frame);
		frame.getDockingView().getContentPane().add(logManagerView.getConsoleSet(), BorderLayout.SOUTH);
		frame.addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				splash.close();
			}

			public void componentHidden(ComponentEvent e) {
				scriptor.getProperties().save();
				System.exit(0);
			}
		});
		frame.showView();
		return frame;
	}

	/**
	 * The project is named after its file, without the extension.
	 */
	private static String getProjectName(File projectFile) {
		if (projectFile == null)
			return "unnamed";

		String name = projectFile.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
