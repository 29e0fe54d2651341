package scriptor.trans.view.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static scriptor.trans.view.ScriptorTestSupport.click;
import static scriptor.trans.view.ScriptorTestSupport.dialog;
import static scriptor.trans.view.ScriptorTestSupport.find;
import static scriptor.trans.view.ScriptorTestSupport.later;
import static scriptor.trans.view.ScriptorTestSupport.waitFor;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.mia.resource.MiaResource;

import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ScriptorTestSupport;

public class ModelJobsTest {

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

	static File diskFile(String name, String content) throws Exception {
		File file = ScriptorTestSupport.temporaryFile(name);
		Files.write(file.toPath(), String.format(DISK, content).getBytes("UTF-8"));
		return file;
	}

	private int modelCount() {
		return view.getModelsNode().getChildCount();
	}

	@Test
	public void openModelThroughTheDialogAndTheFileChooser() throws Exception {
		File file = diskFile("m.xmi", "hello");
		later(new Runnable() {
			public void run() {
				view.actionOpenModel();
			}
		});
		click(dialog("Open Model"), "OK");
		final Dialog chooserDialog = dialog("Open Model File");
		final JFileChooser chooser = find(chooserDialog, JFileChooser.class);
		chooser.setSelectedFile(file);
		ScriptorTestSupport.onEdt(new Runnable() {
			public void run() {
				chooser.approveSelection();
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getSelectionPath() != null;
			}
		});
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) view.getModelsNode().getChildAt(0);
		MiaResource model = (MiaResource) node.getUserObject();
		assertEquals("m", model.getName());
		assertSame(model, frame.getScriptor().getMiaResourceSet().getModels().get(0));
		assertSame(node, view.getSelectionPath().getLastPathComponent());
		assertEquals(2, model.getContents().size());
	}
}
