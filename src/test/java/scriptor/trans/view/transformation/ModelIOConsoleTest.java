/*
 * Checks how a ModelIOConsole splits messages between a progress console and the out tab, after
 * starting the program with a settings file that turns off I/O output to the console. It first
 * opens a model through ModelJobsTest.open to show the out tab stays empty, then feeds the wrapper
 * directly and compares the text of both consoles.
 */
package scriptor.trans.view.transformation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import com.mia.trans.view.console.ProgressBarConsole;
import com.mia.view.console.DockableConsole;

import scriptor.trans.view.LogManagerView;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ScriptorLauncher;

public class ModelIOConsoleTest {

	@Test
	public void infoGoesToTheProgressConsoleAndTheRestToTheOutTab() throws Exception {
		// The settings ask not to show the I/O messages in the console
		File home = Files.createTempDirectory("home").toFile();
		Files.write(new File(home, ".scriptor.properties").toPath(), "outputIOErrorsInConsole=false\n".getBytes("ISO-8859-1"));
		// Must come before ScriptorLauncher.start, the step that can read the settings file just
		// written into this home.
		System.setProperty("user.home", home.getPath());
		final ScriptorFrame frame = ScriptorLauncher.start(new String[] { "-project", "Demo.prj" });
		final ArchitectProjectView view = (ArchitectProjectView) frame.getTransformationNavigator().getProjectView();
		ModelJobsTest.open(frame, ModelJobsTest.diskFile("m.xmi", "hello"));
		DockableConsole out = frame.getLogManagerView().getTabConsole(LogManagerView.ID_OUT);
		assertEquals(1, view.getModelsNode().getChildCount());
		assertEquals("", out.getContent());

		// After the task the out tab takes requests again, as ModelIOTask joins the consoles
		ProgressBarConsole progress = new ProgressBarConsole(frame, "Loading Model", 50, 1);
		ModelIOConsole console = new ModelIOConsole(frame.getScriptor().getLogManager().getOutConsole(), progress);
		console.submitRequest("info", "Reading n.xmi ...");
		// Only the "info" request reaches the progress console. The "max" request, the untagged
		// one and the plain write all land in the out tab, one line each, which gives "a\nb\nc".
		console.submitRequest("max", "a");
		console.submitRequest("b");
		console.write("c");
		assertEquals("Reading n.xmi ...", progress.getContent());
		assertEquals("a\nb\nc", out.getContent());
		progress.close();
		frame.dispose();
	}
}
