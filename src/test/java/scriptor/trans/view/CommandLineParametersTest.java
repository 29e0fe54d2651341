/*
 * Checks how CommandLineParameters reads a Scriptor's command line: a silent properties file
 * merged with the arguments, indexed read# and write# model entries, a metrics file, and the error
 * raised for each bad input. Every parse builds a fresh Scriptor over one shared LogManagerView
 * and a temporary user.home, set once before any test runs. The enableExecute flag given to parse
 * decides whether the required parameters are checked, and the error cases depend on it.
 */
package scriptor.trans.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mia.studio.common.core.internal.utils.CommandLine;

import scriptor.trans.Scriptor;

public class CommandLineParametersTest {

	private static File dir;
	private static LogManagerView logManagerView;

	@BeforeClass
	public static void useTemporaryHome() throws Exception {
		dir = Files.createTempDirectory("commandLine").toFile();
		// user.home is redirected before the first Scriptor is built, so anything it reads or
		// writes under the home stays in the temporary directory.
		System.setProperty("user.home", dir.getPath());
		logManagerView = new LogManagerView(new JFrame());
	}

	/** As the launcher reads the command line. */
	private static CommandLineParameters parse(boolean enableExecute, String... args) throws CommandLineParameterException {
		// Builds the parameters as ScriptorLauncher.start does, except that the launcher always
		// passes false for enableExecute while here the caller chooses.
		return new CommandLineParameters(new Scriptor(new CommandLine(args), logManagerView), enableExecute);
	}

	@Test
	public void silentFileIsMergedAndModelsAreOrderedByIndex() throws Exception {
		File silent = new File(dir, "silent.properties");
		// The file holds indices 1 and 7 and the command line adds 2 and 10, so the result shows
		// how both sources are merged into one list per kind.
		Files.write(silent.toPath(), ("scenarioName=A_to_B\nread#1.file=one.xmi\nread#1.format=Disk XMI\n"
				+ "write#7.format=Disk XMI\nwrite#7.file=out.xmi\nbundleSymbolicName=profiles\n").getBytes("ISO-8859-1"));
		File metrics = new File(dir, "metrics.txt");
		// The keys of an index may come in either order: read#10 gives format before file, read#2
		// gives file before format.
		CommandLineParameters parameters = parse(true, "-project", "Demo.prj", "-silentFile", silent.getPath(),
				"-read#10.format", "Disk XMI", "-read#10.file", "ten.xmi", "-read#2.file", "two.xmi", "-read#2.format",
				"Disk XMI", "-metricsSaveFile", metrics.getPath(), "-readMultimodelName", "Disk", "-readMultimodelDirectory", "in");
		assertEquals(new File("Demo.prj"), parameters.getProjectFile());
		assertEquals("A_to_B", parameters.getScenarioName());
		assertEquals("profiles", parameters.getBundleSymbolicName());
		// The metrics file is not created by the test, so this shows that parsing creates it.
		assertTrue(metrics.isFile());
		// The readers follow the numeric index 1, 2, 10, not the order of the arguments and not
		// string order, where "10" would sort before "2".
		assertEquals("[Disk XMI - one.xmi, Disk XMI - two.xmi, Disk XMI - ten.xmi]", parameters.getModelReaders().toString());
		assertEquals("[Disk XMI - out.xmi]", parameters.getModelWriters().toString());

		// Without execution nothing is required
		parameters = parse(false, "-scenarioParametersFile", "parameters.txt");
		// With enableExecute false, neither project nor scenario is required and no model readers
		// are built.
		assertEquals(new File("parameters.txt"), parameters.getScenarioParametersFile());
		assertNull(parameters.getProjectFile());
		assertTrue(parameters.getModelReaders().isEmpty());
	}

	@Test
	public void eachErrorIsFollowedByTheUsageWithTheFormats() throws Exception {
		String missing = new File(dir, "missing.properties").getPath();
		// Each row holds the expected start of the error message first and the arguments after it.
		String[][] cases = {
				{ "Missing \"project\" parameter", "-scenarioName", "A_to_B" },
				{ "Missing \"scenarioName\" parameter", "-project", "Demo.prj" },
				{ "-metricsSaveFile <path> : Can't save metrics file at the path provided", "-metricsSaveFile",
						new File(dir, "none/metrics.txt").getPath() },
				{ "Missing \"readMultimodelDirectory\" parameter", "-readMultimodelName", "Disk" },
				{ "Missing \"readMultimodelName\" parameter", "-readMultimodelDirectory", "in" },
				{ "Unknown Model writer \"Nope\"", "-write#1.format", "Nope" },
				{ "Malformed index \"x\" in \"read#x.file\"", "-read#x.file", "a.xmi" },
				{ "Can't combine scenarioParametersFile with read# and write# parameters", "-scenarioParametersFile",
						"parameters.txt", "-write#1.file", "a.xmi" },
				{ "Missing read#3.file parameter", "-read#3.format", "Disk XMI" },
				{ "Missing read#3.format parameter", "-read#3.file", "a.xmi" },
				{ "Missing write#3.file parameter", "-write#3.format", "Disk XMI" },
				{ "Missing write#3.format parameter", "-write#3.file", "a.xmi" },
				{ "java.io.FileNotFoundException: " + missing + " (No such file or directory)", "-silentFile", missing } };
		for (int i = 0; i < cases.length; i++) {
			String[] args = new String[cases[i].length - 1];
			// Copies every element but the first, the message, into the argument array.
			System.arraycopy(cases[i], 1, args, 0, args.length);
			try {
				// Only the first two rows parse with enableExecute true, since they test the
				// required project and scenarioName; every other error is raised even without
				// execution.
				parse(i < 2, args);
				fail(cases[i][0]);
			} catch (CommandLineParameterException e) {
				// Every message is the error, a blank line, then the usage header, so a failing
				// argument always prints the usage too.
				assertTrue(e.getMessage(), e.getMessage().startsWith(cases[i][0] + "\n\nExpected parameters :\n"));
				// The usage lists each available reader and writer format, here Disk XMI.
				assertTrue(e.getMessage().contains("model loading at the index N (Disk XMI)\n"));
				assertTrue(e.getMessage().contains("model writing at the index N (Disk XMI)\n"));
			}
		}
	}
}
