/*
 * Drives the navigator's model actions (open, save, save-as, reload, rename and close) through
 * their dialogs and file choosers, on a fresh program window per test, using small Disk XMI files
 * built from one template. Actions that open modal dialogs go through later, so the test thread
 * can find and click the dialog. Results that arrive asynchronously are polled with waitFor. The
 * static helpers diskFile, open and select are shared with the other view tests in this package.
 */
package scriptor.trans.view.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static scriptor.trans.view.ScriptorTestSupport.click;
import static scriptor.trans.view.ScriptorTestSupport.dialog;
import static scriptor.trans.view.ScriptorTestSupport.find;
import static scriptor.trans.view.ScriptorTestSupport.later;
import static scriptor.trans.view.ScriptorTestSupport.onEdt;
import static scriptor.trans.view.ScriptorTestSupport.waitFor;

import java.awt.Dialog;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mia.resource.MiaResource;

import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ScriptorTestSupport;

public class ModelJobsTest {

	/**
	 * One DiskFile whose content attribute is filled in by String.format, plus one
	 * DiskSourceRegion whose unit points at the first root object ("/0"), so a loaded model holds
	 * two roots. The content is inserted without XML escaping, so callers pass text free of
	 * quotes, '<' and '&'.
	 */
	static final String DISK = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:Disk=\"http://scriptor/Disk\">\n"
			+ "  <Disk:DiskFile name=\"a.txt\" content=\"%s\"/>\n"
			+ "  <Disk:DiskSourceRegion startPosition=\"1\" length=\"3\" unit=\"/0\"/>\n"
			+ "</xmi:XMI>\n";

	private ScriptorFrame frame;
	private ArchitectProjectView view;

	@Before
	public void startProgram() throws Exception {
		frame = ScriptorTestSupport.start("-project", "Demo.prj");
		view = (ArchitectProjectView) frame.getTransformationNavigator().getProjectView();
	}

	@After
	public void closeWindow() {
		frame.dispose();
	}

	/**
	 * Writes the template with the given content, as UTF-8, into a temporary file of that name and
	 * returns it. Tests that later rewrite or reopen the model use this same path.
	 */
	static File diskFile(String name, String content) throws Exception {
		File file = ScriptorTestSupport.temporaryFile(name);
		Files.write(file.toPath(), String.format(DISK, content).getBytes("UTF-8"));
		return file;
	}

	/** Opens the file as the navigator's public entry point does, and waits until the new model is selected. */
	static MiaResource open(final ScriptorFrame frame, final File file) throws Exception {
		final ArchitectProjectView view = (ArchitectProjectView) frame.getTransformationNavigator().getProjectView();
		// Taken before the action so the wait below can tell the new model from those already
		// open.
		final int count = view.getModelsNode().getChildCount();
		later(new Runnable() {
			public void run() {
				frame.getTransformationNavigator().actionOpenModel("Disk XMI", "Disk", file);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The new node must exist and also be selected before returning, because callers
				// act next on the selection and on the front editor.
				return view.getModelsNode().getChildCount() > count && view.getSelectedObject() == lastModel(view);
			}
		});
		return lastModel(view);
	}

	/** No model task runs: the out console is back and the glass pane hidden. */
	private boolean idle() {
		// While a task has the out console joined to a progress console, the log manager's out
		// console differs from the view's own. Equality therefore marks the end of the task.
		return frame.getScriptor().getLogManager().getOutConsole() == frame.getLogManagerView().getOutConsole()
				&& !frame.getGlassPane().isVisible();
	}

	private static MiaResource lastModel(ArchitectProjectView view) {
		// New models are appended as the last child of the Models node. getLastChild throws
		// NoSuchElementException when the node has no children.
		return (MiaResource) ((DefaultMutableTreeNode) view.getModelsNode().getLastChild()).getUserObject();
	}

	/** Picks the file in the chooser of the dialog with this title. */
	private static void choose(String title, final File file) throws Exception {
		final JFileChooser chooser = find(dialog(title), JFileChooser.class);
		onEdt(new Runnable() {
			public void run() {
				// Setting the file and approving it on the event thread stands in for a user's
				// pick and closes the chooser.
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
	}

	private int modelCount() {
		return view.getModelsNode().getChildCount();
	}

	private static String content(MiaResource model) {
		EObject file = model.getContents().get(0);
		// Reads the content attribute of the first root, the DiskFile, by feature name through
		// reflective EMF access.
		return (String) file.eGet(file.eClass().getEStructuralFeature("content"));
	}

	static void select(final ArchitectProjectView view, final MiaResource model) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				view.setSelectedModel(model);
			}
		});
	}

	@Test
	public void openModelThroughTheDialogAndTheFileChooser() throws Exception {
		File file = diskFile("m.xmi", "hello");
		later(new Runnable() {
			public void run() {
				// actionOpenModel waits on a modal dialog, so it runs through later while this
				// thread answers that dialog.
				view.actionOpenModel();
			}
		});
		// The Open Model dialog, which holds the model name, is accepted as it is before the file
		// chooser appears.
		click(dialog("Open Model"), "OK");
		choose("Open Model File", file);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getSelectionPath() != null;
			}
		});
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) view.getModelsNode().getChildAt(0);
		MiaResource model = (MiaResource) node.getUserObject();
		// The model takes the file's name without its extension.
		assertEquals("m", model.getName());
		assertSame(model, frame.getScriptor().getMiaResourceSet().getModels().get(0));
		assertSame(node, view.getSelectionPath().getLastPathComponent());
		assertEquals("hello", content(model));
		assertTrue(frame.getLogManagerView().getTabConsole("out").getContent().toString().contains("m.xmi"));
	}

	@Test
	public void emptyNameIsRefusedInTheOpenDialog() throws Exception {
		later(new Runnable() {
			public void run() {
				view.actionOpenModel();
			}
		});
		Dialog opening = dialog("Open Model");
		find(opening, JTextField.class).setText("");
		click(opening, "OK");
		// The refusal pops an error dialog, and the Open Model dialog stays up for correction.
		click(dialog("Invalid modifications"), "OK");
		assertTrue(opening.isShowing());
		click(opening, "Cancel");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !opening.isShowing();
			}
		});
		assertEquals(0, modelCount());
	}

	@Test
	public void aFileThatDoesNotParseShowsTheErrorAndAddsNothing() throws Exception {
		final File file = ScriptorTestSupport.temporaryFile("broken.xmi");
		Files.write(file.toPath(), "not a model".getBytes("UTF-8"));
		later(new Runnable() {
			public void run() {
				frame.getTransformationNavigator().actionOpenModel("Disk XMI", "Disk", file);
			}
		});
		// A parse failure is reported in a dialog titled like the progress console, and leaves
		// both the tree and the resource set empty.
		click(dialog("Loading Model"), "OK");
		assertEquals(0, modelCount());
		assertTrue(frame.getScriptor().getMiaResourceSet().getModels().isEmpty());
	}

	@Test
	public void renameThroughPropertiesAndRefuseAClash() throws Exception {
		final MiaResource a = open(frame, diskFile("a.xmi", "x"));
		open(frame, diskFile("b.xmi", "y"));
		select(view, a);
		Runnable properties = new Runnable() {
			public void run() {
				view.actionProperties();
			}
		};
		later(properties);
		// The dialog title carries the current name, so it changes from "Properties of a" to
		// "Properties of c" after the rename.
		Dialog dialog = dialog("Properties of a");
		find(dialog, JTextField.class).setText("c");
		click(dialog, "OK");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "c".equals(a.getName());
			}
		});
		assertEquals("<html>c</html>", frame.getSelectedEditor().getDockable().getTitle());

		later(properties);
		dialog = dialog("Properties of c");
		find(dialog, JTextField.class).setText("b");
		click(dialog, "OK");
		// Renaming to b, the name of the other open model, is refused, and a keeps the name c.
		click(dialog("Invalid Model"), "OK");
		assertEquals("c", a.getName());
	}

	@Test
	public void saveAsAddsTheDefaultExtensionAndReadsBack() throws Exception {
		final MiaResource model = open(frame, diskFile("s.xmi", "saved"));
		final File target = ScriptorTestSupport.temporaryFile("copy");
		later(new Runnable() {
			public void run() {
				view.actionSaveAs();
			}
		});
		Dialog formats = dialog("Save Model");
		// Index 0 is the first format offered. The target is given without an extension and the
		// saved file gets ".xmi" appended, so copy becomes copy.xmi.
		find(formats, JList.class).setSelectedIndex(0);
		click(formats, "OK");
		choose("Save Model File", target);
		final File written = new File(target.getPath() + ".xmi");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The model points at the new file once it is saved, and idle also waits for the
				// save task to hand the out console back.
				return written.equals(model.getFile()) && idle();
			}
		});
		MiaResource copy = open(frame, written);
		// Reopening the copy gives a model named after the new file, whose contents match the
		// original under EcoreUtil.equals.
		assertEquals("copy", copy.getName());
		assertTrue(EcoreUtil.equals(model.getContents(), copy.getContents()));
	}

	@Test
	public void reloadAndWindowActivationReadTheFileChangedOnDisk() throws Exception {
		final File file = diskFile("r.xmi", "before");
		final MiaResource model = open(frame, file);
		Files.write(file.toPath(), String.format(DISK, "after").getBytes("UTF-8"));
		later(new Runnable() {
			public void run() {
				view.actionReloadModels();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the model again holds its two roots with the new content.
				return model.getContents().size() == 2 && "after".equals(content(model));
			}
		});

		// Activating the window again reloads what changed on disk meanwhile.
		Files.write(file.toPath(), String.format(DISK, "outside").getBytes("UTF-8"));
		// Pushing the modification time 2000 ms ahead makes the rewrite look newer than the load,
		// even on file systems with coarse time stamps.
		file.setLastModified(file.lastModified() + 2000);
		onEdt(new Runnable() {
			public void run() {
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED));
			}
		});
		// Checked right after the event with no wait, so the reload on activation has to finish
		// while the event is dispatched.
		assertEquals("outside", content(model));
	}

	@Test
	public void saveRewritesTheModelInPlace() throws Exception {
		final File file = diskFile("p.xmi", "old");
		MiaResource model = open(frame, file);
		EObject disk = model.getContents().get(0);
		// Changes the content in memory only; the save action is what rewrites the file.
		disk.eSet(disk.eClass().getEStructuralFeature("content"), "new");
		later(new Runnable() {
			public void run() {
				frame.getTransformationNavigator().actionSave();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polls the bytes on disk, because the save can finish after the action returns.
				return new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("content=\"new\"");
			}
		});
	}

	@Test
	public void closeTheSelectionWithDeleteThenCloseAll() throws Exception {
		final MiaResource a = open(frame, diskFile("a.xmi", "x"));
		open(frame, diskFile("b.xmi", "y"));
		select(view, a);
		onEdt(new Runnable() {
			public void run() {
				// Releasing Delete in the tree closes the selected model, a. The checks below run
				// without waiting.
				view.keyReleased(new KeyEvent(view, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertEquals(1, modelCount());
		assertTrue(a.isRemoved());
		assertFalse(frame.getScriptor().getMiaResourceSet().getModels().contains(a));

		onEdt(new Runnable() {
			public void run() {
				frame.getTransformationNavigator().actionCloseAll();
			}
		});
		assertEquals(0, modelCount());
		assertTrue(frame.getScriptor().getMiaResourceSet().getModels().isEmpty());
	}
}
