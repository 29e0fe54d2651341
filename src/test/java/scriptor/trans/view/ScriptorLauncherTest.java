/*
 * Runs ScriptorLauncher.start without main, so a bad command line surfaces as an exception instead
 * of ending the JVM. A project argument yields a visible window titled after the project, with the
 * profile button alone in the toolbar and the consoles docked south. A bad format yields the error
 * followed by the usage.
 */
package scriptor.trans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mia.view.console.DockableConsoleSet;

import scriptor.trans.Scriptor;

public class ScriptorLauncherTest {

	@BeforeClass
	public static void useTemporaryHome() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	public void startOpensTheWindowOnTheProjectGiven() throws Exception {
		// The project name is the file name without its extension, Demo; the file itself is not
		// created.
		final ScriptorFrame frame = ScriptorLauncher.start(new String[] { "-project", "work" + File.separator + "Demo.prj" });
		// The empty task waits until events queued while the window was shown have run before its
		// state is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});

		assertTrue(frame.isVisible());
		assertEquals(Scriptor.getToolName() + " " + frame.getScriptor().getProperties().getScriptorRelease()
				+ " - No Edition [Project Demo]", frame.getTitle());

		// Without rights the toolbar holds the profile button alone.
		assertEquals(1, frame.getToolBar().getComponentCount());
		assertEquals("Apply a Mia-Studio profile to the selected model",
				((JButton) frame.getToolBar().getComponent(0)).getToolTipText());

		assertEquals("Models", frame.getSelectedNavigator().getName());
		TreeModel tree = frame.getTransformationNavigator().getProjectView().getModel();
		// The project view's root has no children because no rule set was loaded.
		assertEquals(0, tree.getChildCount(tree.getRoot()));

		Component south = ((BorderLayout) frame.getDockingView().getContentPane().getLayout())
				.getLayoutComponent(BorderLayout.SOUTH);
		assertTrue(south instanceof DockableConsoleSet);
		frame.dispose();
	}

	@Test
	public void badCommandLineEndsWithTheErrorAndTheUsage() {
		try {
			// start closes the splash before rethrowing the parse error.
			ScriptorLauncher.start(new String[] { "-read#1.format", "Nope" });
			fail();
		} catch (CommandLineParameterException e) {
			assertTrue(e.getMessage().startsWith("Unknown Model reader \"Nope\"\n\nExpected parameters :"));
			assertTrue(e.getMessage().contains("Disk XMI"));
		}
	}
}
