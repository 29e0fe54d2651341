/*
 * Exercises the model editor: what the metaclass tree, the object tree and the attribute panel
 * show for a selected instance, and the object tree's popup menu. It also covers how browser
 * options and layout pass to the next opened view, the Alt+arrow history, and how a hidden view
 * catches up with a reloaded model. Each test starts its own program window, opens models with
 * ModelJobsTest.open and reaches the widgets on the event thread through onEdt.
 */
package scriptor.trans.view.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static scriptor.trans.view.ScriptorTestSupport.click;
import static scriptor.trans.view.ScriptorTestSupport.find;
import static scriptor.trans.view.ScriptorTestSupport.later;
import static scriptor.trans.view.ScriptorTestSupport.onEdt;
import static scriptor.trans.view.ScriptorTestSupport.waitFor;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.text.Highlighter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.eclipse.emf.ecore.EObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mia.resource.MiaResource;
import com.mia.view.browser.model.ModelBrowser;
import com.mia.view.browser.model.ObjectView;
import com.mia.view.browser.model.RefAttributeView;

import scriptor.trans.ScriptorProperties;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ScriptorTestSupport;

public class ModelViewTest {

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

	private ModelView editor() {
		// The selected editor is cast without a check, so these helpers assume a model view is in
		// front.
		return (ModelView) frame.getSelectedEditor();
	}

	private static ModelBrowser browser(ModelView modelView) {
		return (ModelBrowser) modelView.getBrowser();
	}

	private Object attributes() {
		// Returns whatever the attribute view's viewport currently shows. The tests expect a
		// component holding a text area for some instances and a JTable for others.
		return find(editor(), RefAttributeView.class).getViewport().getView();
	}

	/** Right-clicks the selected row of the object view (or its top) and picks the popup item. */
	private void popup(String item) throws Exception {
		final JPopupMenu[] menu = new JPopupMenu[1];
		onEdt(new Runnable() {
			public void run() {
				ObjectView tree = browser(editor()).getObjectView();
				// With no selection the click goes near the tree's top-left corner; otherwise it
				// lands one pixel inside the bounds of the selected row.
				Rectangle r = tree.getSelectionPath() == null ? new Rectangle(2, 2, 0, 0) : tree.getPathBounds(tree.getSelectionPath());
				// A right-button release with the popup-trigger flag set makes the tree show its
				// popup menu.
				tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 1, r.y + 1, 1, true, MouseEvent.BUTTON3));
				// The popup now shown is the first element of the menu selection path.
				menu[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			}
		});
		click(menu[0], item);
		onEdt(new Runnable() {
			public void run() {
				// Clearing the selection path closes the menu, so the next call finds a fresh
				// popup at index 0.
				MenuSelectionManager.defaultManager().clearSelectedPath();
			}
		});
	}

	private void select(final EObject instance) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				editor().setSelectedObject(instance);
			}
		});
	}

	/** Selects, in the object view, the target of the first link of the instance. */
	private void selectLinkTarget(final EObject instance) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				editor().setSelectedObject(instance);
				ObjectView tree = browser(editor()).getObjectView();
				// From the selected instance node, child 0 is its first link, and that link's
				// child 0 is the link's first target.
				TreeNode node = ((TreeNode) tree.getSelectionPath().getLastPathComponent()).getChildAt(0).getChildAt(0);
				tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
			}
		});
	}

	@Test
	public void selectionShowsMetaclassesInstancesLinksAndDiskContent() throws Exception {
		// Four hundred 'x' characters, so the DiskFile text has a known length.
		String text = new String(new char[400]).replace('\0', 'x');
		File file = ModelJobsTest.diskFile("m.xmi", text);
		// Adds a zero-length region pointing at the DiskFile and a region with no unit. The roots
		// at indexes 0 to 3 become the DiskFile, the template's region (start 1, length 3), the
		// zero-length region and the region without unit.
		String regions = "  <Disk:DiskSourceRegion startPosition=\"1\" length=\"0\" unit=\"/0\"/>\n"
				+ "  <Disk:DiskSourceRegion startPosition=\"1\" length=\"3\"/>\n</xmi:XMI>\n";
		Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("</xmi:XMI>\n", regions).getBytes("UTF-8"));
		final MiaResource model = ModelJobsTest.open(frame, file);
		assertSame(model, editor().getModel());
		assertEquals("<html>m</html>", editor().getDockable().getTitle());
		assertEquals("Model : m", find(frame.getStatusBar(), JLabel.class).getText());
		ModelBrowser browser = browser(editor());
		assertEquals(2, ((TreeNode) browser.getRefClassView().getModel().getRoot()).getChildCount());

		// Reaches the DiskFile through the region's unit link, so the selected path runs root,
		// region, link, target.
		selectLinkTarget(model.getContents().get(1));
		ObjectView objects = browser.getObjectView();
		assertEquals(3, ((TreeNode) objects.getModel().getRoot()).getChildCount());
		assertEquals("unit (1)", objects.getSelectionPath().getPathComponent(2).toString());
		assertEquals(1, ((TreeNode) objects.getSelectionPath().getPathComponent(1)).getChildCount());
		assertSame(model.getContents().get(0), objects.getSelectedInstance());
		JTextArea area = find((JComponent) attributes(), JTextArea.class);
		assertEquals(text, area.getText());
		Highlighter.Highlight highlight = area.getHighlighter().getHighlights()[0];
		// With the DiskFile itself selected, the highlight spans its whole 400-character text.
		assertEquals(0, highlight.getStartOffset());
		assertEquals(400, highlight.getEndOffset());

		select(model.getContents().get(1));
		area = find((JComponent) attributes(), JTextArea.class);
		highlight = area.getHighlighter().getHighlights()[0];
		// For the first region the highlight runs from startPosition 1 to 1 + length 3 = 4.
		assertEquals(1, highlight.getStartOffset());
		assertEquals(4, highlight.getEndOffset());
		assertEquals(104, area.getCaretPosition());

		for (int i = 2; i < 4; i++) {
			select(model.getContents().get(i));
			// The zero-length region and the region without unit get a two-row attribute table
			// rather than the text area.
			assertEquals(2, ((JTable) attributes()).getRowCount());
		}
	}

	@Test
	public void browseSelectsLinkTargetsInOtherModelsAndInPlace() throws Exception {
		File a = ModelJobsTest.diskFile("a.xmi", "abc");
		File b = new File(a.getParentFile(), "b.xmi");
		// The region in b.xmi points its unit at a.xmi#/0, the DiskFile of the other model, which
		// makes a link across files.
		Files.write(b.toPath(), String.format(ModelJobsTest.DISK, "b").replace("\"/0\"", "\"a.xmi#/0\"").getBytes("UTF-8"));
		final MiaResource modelA = ModelJobsTest.open(frame, a);
		MiaResource modelB = ModelJobsTest.open(frame, b);

		selectLinkTarget(modelB.getContents().get(1));
		popup("Browse");
		// Browsing a target in another model selects that model in the navigator and shows it in
		// the editor, with the target instance selected.
		assertSame(modelA, view.getSelectedObject());
		assertSame(modelA, editor().getModel());
		ObjectView objects = browser(editor()).getObjectView();
		assertSame(modelA.getContents().get(0), objects.getSelectedInstance());

		selectLinkTarget(modelA.getContents().get(1));
		popup("Browse");
		assertSame(modelA, editor().getModel());
		// A target in the same model is selected in place, at depth 2: the root and the instance.
		assertEquals(2, objects.getSelectionPath().getPathCount());
		assertSame(modelA.getContents().get(0), objects.getSelectedInstance());
	}

	@Test
	public void optionsAndLayoutGoToTheNextView() throws Exception {
		ModelJobsTest.open(frame, ModelJobsTest.diskFile("a.xmi", "a"));
		final ModelBrowser first = browser(editor());
		String[] items = { "Show packages", "Show empty metaclasses", "Show empty links", "Sort instances",
				"Show instances' metaclass", "Show transient links" };
		// Each label is a popup item, and clicking it flips that option on the current view.
		for (String item : items)
			popup(item);
		onEdt(new Runnable() {
			public void run() {
				find(first, JSplitPane.class).setDividerLocation(123);
			}
		});
		ScriptorProperties properties = frame.getScriptor().getProperties();
		assertTrue(!properties.getShowModelPackages());

		ModelJobsTest.open(frame, ModelJobsTest.diskFile("b.xmi", "b"));
		// expected[i] belongs to items[i]. Each option is checked both as stored in the properties
		// and as shown by the browser of the model opened next.
		boolean[] expected = { true, true, true, false, true, false };
		boolean[] written = { properties.getShowModelPackages(), properties.getShowEmptyMetas(), properties.getShowEmptyLinks(),
				properties.getSortInstances(), properties.getShowInstancesMeta(), properties.getShowTransientLinks() };
		ModelBrowser next = browser(editor());
		boolean[] shown = { next.getRefClassView().isShowPackages(), next.getRefClassView().isShowEmptyMetaObjects(),
				next.getObjectView().isShowEmptyLinks(), next.getObjectView().isSortInstances(),
				next.getObjectView().isShowInstancesMeta(), next.getObjectView().isShowTransientLinks() };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(items[i], expected[i], written[i]);
			assertEquals(items[i], expected[i], shown[i]);
		}
		// The divider position set on the first view carries over to the next one.
		assertEquals(123, find(next, JSplitPane.class).getDividerLocation());
	}

	private void history(final int key, final MiaResource expected) throws Exception {
		later(new Runnable() {
			public void run() {
				// Looks up the Alt+key binding in the window-wide input map and runs its action
				// directly with a null event, as a key press would.
				KeyStroke stroke = KeyStroke.getKeyStroke(key, InputEvent.ALT_DOWN_MASK);
				Object action = frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(stroke);
				frame.getRootPane().getActionMap().get(action).actionPerformed(null);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the navigator selection and the front editor both show the expected
				// model.
				return view.getSelectedObject() == expected && frame.getSelectedEditor() instanceof ModelView
						&& editor().getModel() == expected;
			}
		});
	}

	@Test
	public void historyWalksBackAndForwardAndDropsClosedModels() throws Exception {
		MiaResource a = ModelJobsTest.open(frame, ModelJobsTest.diskFile("a.xmi", "a"));
		MiaResource b = ModelJobsTest.open(frame, ModelJobsTest.diskFile("b.xmi", "b"));
		MiaResource c = ModelJobsTest.open(frame, ModelJobsTest.diskFile("c.xmi", "c"));
		history(KeyEvent.VK_LEFT, b);
		history(KeyEvent.VK_LEFT, a);
		history(KeyEvent.VK_RIGHT, b);
		later(new Runnable() {
			public void run() {
				// Closes b, the current model after the walk back and then forward.
				view.actionClose();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getModelsNode().getChildCount() == 2;
			}
		});
		// The walk now moves only between a and c, as b has left the history.
		history(KeyEvent.VK_RIGHT, c);
		history(KeyEvent.VK_LEFT, a);
		history(KeyEvent.VK_RIGHT, c);
	}

	@Test
	public void closingTheCurrentFirstModelAndALaterOneKeepsTheHistoryUsable() throws Exception {
		MiaResource a = ModelJobsTest.open(frame, ModelJobsTest.diskFile("a.xmi", "a"));
		MiaResource b = ModelJobsTest.open(frame, ModelJobsTest.diskFile("b.xmi", "b"));
		ModelJobsTest.open(frame, ModelJobsTest.diskFile("c.xmi", "c"));
		history(KeyEvent.VK_LEFT, b);
		history(KeyEvent.VK_LEFT, a);
		later(new Runnable() {
			public void run() {
				TreeNode models = view.getModelsNode();
				// Selects a, the current model, together with c, so that closing them leaves only
				// b open.
				view.setSelectionPaths(new TreePath[] { new TreePath(((DefaultMutableTreeNode) models.getChildAt(0)).getPath()),
						new TreePath(((DefaultMutableTreeNode) models.getChildAt(2)).getPath()) });
				view.actionClose();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getModelsNode().getChildCount() == 1;
			}
		});
		ModelJobsTest.select(view, b);
		assertSame(b, editor().getModel());
		// With b alone left, there is nothing to go back or forward to.
		assertFalse(frame.getHistoryManager().canGoBack() || frame.getHistoryManager().canMoveForward());
	}

	private static int classCount(ModelView modelView) {
		return ((TreeNode) browser(modelView).getRefClassView().getModel().getRoot()).getChildCount();
	}

	@Test
	public void aClosedViewStopsFollowingItsModelAndCatchesUpWhenShownAgain() throws Exception {
		File file = ModelJobsTest.diskFile("a.xmi", "a");
		MiaResource a = ModelJobsTest.open(frame, file);
		MiaResource b = ModelJobsTest.open(frame, ModelJobsTest.diskFile("b.xmi", "b"));
		ModelJobsTest.select(view, a);
		ModelView first = editor();
		ModelJobsTest.select(view, b);
		// Rewrites a.xmi with only its DiskFile by dropping the region line. Pushing the
		// modification time ahead lets window activation see the change.
		Files.write(file.toPath(), String.format(ModelJobsTest.DISK, "a").replaceAll("  <Disk:DiskSourceRegion.*\n", "").getBytes("UTF-8"));
		file.setLastModified(file.lastModified() + 2000);
		onEdt(new Runnable() {
			public void run() {
				frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED));
			}
		});
		// The model reloads on activation, while its hidden view keeps the two metaclasses it
		// showed before.
		assertEquals(1, a.getContents().size());
		assertEquals(2, classCount(first));
		ModelJobsTest.select(view, a);
		// Selecting a again brings back that same view, which now shows the single remaining
		// metaclass.
		assertSame(first, editor());
		assertEquals(1, classCount(first));
	}
}
