/*
 * Tests applying a profile to an open model from the toolbar, against a temporary workspace named
 * by the studio.workspace property. Projects are folders of that workspace, and a folder is
 * offered when it holds a .profile file. The tests check the choice dialog, the model's label in
 * the tree and in the editor tab, and the messages shown when no profile exists or the chosen one
 * cannot be loaded.
 */
package scriptor.trans.view.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static scriptor.trans.view.ScriptorTestSupport.click;
import static scriptor.trans.view.ScriptorTestSupport.dialog;
import static scriptor.trans.view.ScriptorTestSupport.find;
import static scriptor.trans.view.ScriptorTestSupport.later;
import static scriptor.trans.view.ScriptorTestSupport.waitFor;

import java.awt.Component;
import java.awt.Dialog;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mia.resource.MiaResource;

import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ScriptorTestSupport;

public class ProfileJobsTest {

	private ScriptorFrame frame;
	private ArchitectProjectView view;
	private File workspace;

	@Before
	public void startProgram() throws Exception {
		workspace = Files.createTempDirectory("workspace").toFile();
		// Set before start so the program sees this workspace, and cleared after dispose so it
		// does not leak into other test classes.
		System.setProperty("studio.workspace", workspace.getPath());
		frame = ScriptorTestSupport.start("-project", "Demo.prj");
		view = (ArchitectProjectView) frame.getTransformationNavigator().getProjectView();
	}

	@After
	public void closeWindow() {
		frame.dispose();
		System.clearProperty("studio.workspace");
	}

	private File profileProject(String name) throws Exception {
		File project = new File(workspace, name);
		project.mkdirs();
		// An empty file is enough to make the folder show up as a profile project.
		new File(project, "p.profile").createNewFile();
		return project;
	}

	/* The toolbar's last button applies a profile */
	private void clickProfileButton() {
		JToolBar toolBar = frame.getToolBar();
		// The button is taken as the toolbar's last component, so a change in toolbar order breaks
		// this lookup.
		final AbstractButton button = (AbstractButton) toolBar.getComponentAtIndex(toolBar.getComponentCount() - 1);
		later(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private Dialog applyProfile() throws Exception {
		clickProfileButton();
		return dialog("Apply profiles");
	}

	private static Object message(Dialog dialog) {
		return find(dialog, JOptionPane.class).getMessage();
	}

	private MiaResource model() {
		return (MiaResource) ((DefaultMutableTreeNode) view.getModelsNode().getChildAt(0)).getUserObject();
	}

	private String nodeLabel() {
		// Renders node 0 with the tree's own renderer, as an unselected, unfocused leaf in row 0,
		// to read its label text.
		Component label = view.getCellRenderer().getTreeCellRendererComponent(view,
				view.getModelsNode().getChildAt(0), false, false, true, 0, false);
		return ((JLabel) label).getText();
	}

	@Test
	public void applyAProfileChosenAmongTheProjects() throws Exception {
		profileProject("P1");
		profileProject("P2");
		profileProject("NoProfile");
		// Without a .profile file, NoProfile is not offered, so only P1 and P2 remain.
		new File(workspace, "NoProfile/p.profile").renameTo(new File(workspace, "NoProfile/p.txt"));
		ModelJobsTest.open(frame, ModelJobsTest.diskFile("m.xmi", "hello"));
		Dialog choice = applyProfile();
		JComboBox combo = find(choice, JComboBox.class);
		assertEquals(2, combo.getItemCount());
		combo.setSelectedItem("P2");
		click(choice, "OK");
		String expected = "<html>m <font color=blue><B>:</B></font> <font color=#4E1670><B>P2</B></font></html>";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The label is checked only once the profile adapter is set, since the profile is
				// applied after the dialog closes.
				return model().getProfileAdapter() != null;
			}
		});
		assertEquals(expected, nodeLabel());
		assertEquals(expected, frame.getEditorPort().getTitleAt(0));
	}

	@Test
	public void noProfileInTheWorkspace() throws Exception {
		ModelJobsTest.open(frame, ModelJobsTest.diskFile("m.xmi", "hello"));
		clickProfileButton();
		Dialog info = dialog("Profile application");
		assertEquals("There are no available profile in the current environment", message(info));
		click(info, "OK");
		assertEquals("<html>m</html>", nodeLabel());
	}

	@Test
	public void aProjectThatCannotBeLoadedIsLoggedAndReported() throws Exception {
		File project = profileProject("P1");
		ModelJobsTest.open(frame, ModelJobsTest.diskFile("m.xmi", "hello"));
		Dialog choice = applyProfile();
		// Deleting the profile after P1 is already listed makes the load fail once OK is pressed.
		new File(project, "p.profile").delete();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// System.err is captured to check the logged cause. The finally block puts it back even if
		// a dialog wait fails.
		System.setErr(new PrintStream(log, true));
		try {
			click(choice, "OK");
			Dialog error = dialog("Profile application Error");
			assertTrue(String.valueOf(message(error)).startsWith("An error occurred while applying profiles."));
			click(error, "OK");
		} finally {
			System.setErr(err);
		}
		assertTrue(log.toString(), log.toString().contains("The project P1 holds no profile"));
		assertEquals("<html>m</html>", nodeLabel());
	}
}
