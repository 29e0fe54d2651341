/*
 * Drives the main window from the test thread through its menus and dialogs: the metamodel
 * browser, the help actions, the HTML viewer and closing the window. Menu items and buttons are
 * clicked through later, because they open dialogs that would hold the caller, and the test then
 * polls with waitFor or dialog until the result shows. Each test starts its own frame on a fresh
 * user.home and disposes it in finally. The last test swaps in a SecurityManager that turns
 * System.exit into a recorded status, so the save done at close can be checked and reread by a
 * second start.
 */
package scriptor.trans.view;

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

import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.eclipse.emf.ecore.ENamedElement;
import org.junit.Assume;
import org.junit.Test;

public class WindowJobsTest {

	/** Starts the program on this settings home and waits until the window shows. */
	private static ScriptorFrame start(File home) throws Exception {
		// The home must be set before start, since the settings file is read from it, which lets a
		// test write .scriptor.properties first.
		System.setProperty("user.home", home.getPath());
		// No arguments means no project file; the launcher parses without execution, so nothing is
		// required.
		final ScriptorFrame frame = ScriptorLauncher.start(new String[0]);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return frame.isShowing();
			}
		});
		return frame;
	}

	/** Chooses this item of this menu in the frame's menu bar, without waiting for what it opens. */
	private static void choose(ScriptorFrame frame, String menu, String item) {
		JMenuBar menuBar = frame.getJMenuBar();
		for (int i = 0; i < menuBar.getMenuCount(); i++) {
			// The item is searched for among the popup menu's children, so the menu need not be
			// opened; if the item is not there the queued click fails on the event thread and the
			// test fails at its next wait.
			if (menu.equals(menuBar.getMenu(i).getText()))
				click(menuBar.getMenu(i).getPopupMenu(), item);
		}
	}

	private static Dialog openMetaModelBrowser(final ScriptorFrame frame) throws Exception {
		choose(frame, "Tools", "Metamodel Browser");
		return dialog("Metamodel Browser");
	}

	@Test
	public void metaModelBrowserListsTheClassesAndWritesItsOptions() throws Exception {
		final ScriptorFrame frame = ScriptorTestSupport.start();
		try {
			Dialog browser = openMetaModelBrowser(frame);
			final JTree tree = find(browser, JTree.class);
			// The root's first child is the Disk package node, and each node's user object is a
			// named metamodel element.
			final DefaultMutableTreeNode disk = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(0);
			assertEquals("Disk", disk.toString());
			assertEquals(2, disk.getChildCount());
			assertEquals("DiskFile", ((ENamedElement) ((DefaultMutableTreeNode) disk.getChildAt(0)).getUserObject()).getName());
			// The selection is changed on the event thread and awaited, so the details lists are
			// filled before they are read.
			onEdt(new Runnable() {
				public void run() {
					tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) disk.getChildAt(1)).getPath()));
				}
			});
			// Attributes, links, parents and children, in this order.
			Container details = find(browser, JList.class).getParent().getParent().getParent();
			JList links = find((Container) details.getComponent(1), JList.class);
			assertEquals(1, links.getModel().getSize());
			assertEquals("unit", ((ENamedElement) links.getModel().getElementAt(0)).getName());

			assertFalse(frame.getScriptor().getProperties().getShowMetaModelPackages());
			click(browser, "Packages");
			// The click is only queued, so the test polls until the Packages option reaches the
			// properties.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return frame.getScriptor().getProperties().getShowMetaModelPackages();
				}
			});

			click(browser, "Close");
			// Closing the browser and choosing it again shows the same dialog instance.
			assertSame(browser, openMetaModelBrowser(frame));
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void helpActionsReachTheirResourceOnTheHelpSystem() throws Exception {
		final ScriptorFrame frame = ScriptorTestSupport.start();
		PrintStream out = System.out;
		final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured with autoflush so each help action's printed resource path
		// reaches the buffer, and it is restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			choose(frame, "Help", "User Manual");
			choose(frame, "Help", "Javadoc");
			choose(frame, "Help", "Changes");
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					String text = printed.toString();
					return text.contains("/com.mia.studio.transformation.ui.doc/doc/Manual/Manual.html\n")
							&& text.contains("/com.mia.studio.transformation.ui.doc/javadoc/index.html\n")
							&& text.contains("/com.mia.studio.transformation.ui.doc/doc/Changes/Changes.html\n");
				}
			});
		} finally {
			System.setOut(out);
			frame.dispose();
		}
	}

	@Test
	public void htmlDocumentOpensInTheViewerElseReportsTheError() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		final File viewer = new File(home, "viewer");
		// The viewer script writes its first argument to viewer.out beside itself, so the test
		// sees the exact path it received; the space in the page name checks that the path arrives
		// as a single argument.
		Files.write(viewer.toPath(), "#!/bin/sh\necho \"$1\" > \"$0.out\"\n".getBytes("UTF-8"));
		viewer.setExecutable(true);
		// The viewer path is written into the settings file before start so the frame reads it.
		Files.write(new File(home, ".scriptor.properties").toPath(),
				("useDefaultEditor=true\nhtmlViewerPath=" + viewer.getPath() + "\n").getBytes("UTF-8"));
		final ScriptorFrame frame = start(home);
		final String page = new File(home, "the page.html").getPath();
		try {
			later(new Runnable() {
				public void run() {
					frame.openHTMLDocument(page);
				}
			});
			final File opened = new File(home, "viewer.out");
			waitFor(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return opened.isFile() && new String(Files.readAllBytes(opened.toPath()), "UTF-8").equals(page + "\n");
				}
			});

			// The viewer fails and the desktop cannot browse: the viewer's error is shown.
			viewer.setExecutable(false, false);
			// The error dialog is only checked where the desktop cannot browse; elsewhere Assume
			// marks the test skipped at this point.
			Assume.assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
			later(new Runnable() {
				public void run() {
					frame.openHTMLDocument(page);
				}
			});
			Dialog error = dialog("Open HTML document");
			assertTrue(find(error, JOptionPane.class).getMessage().toString().startsWith("Unable to open HTML Help : \nCannot run program"));
			click(error, "OK");
		} finally {
			frame.dispose();
		}
	}

	/** Turns the program's System.exit into an exception that records the status. */
	private static class ExitTrap extends SecurityManager {
		/**
		 * volatile because the status is written on the event thread and polled from the test
		 * thread.
		 */
		volatile Integer status;

		/**
		 * Every other permission is allowed, so only exit is intercepted.
		 */
		public void checkPermission(Permission permission) {
		}

		public void checkExit(int status) {
			this.status = Integer.valueOf(status);
			// Throwing after recording keeps the JVM running; the launcher's exit is stopped and
			// the test reads the status.
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void closingTheWindowSavesTheSettingsReadAtTheNextStart() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		final ScriptorFrame frame = start(home);
		// Turns showMetaModelPackages on so there is a changed setting to save.
		click(openMetaModelBrowser(frame), "Packages");

		final ExitTrap trap = new ExitTrap();
		System.setSecurityManager(trap);
		try {
			later(new Runnable() {
				public void run() {
					// A WINDOW_CLOSING event, as from the close button; the launcher's
					// componentHidden listener then saves the properties and calls System.exit(0),
					// which the trap catches.
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				}
			});
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return trap.status != null;
				}
			});
		} finally {
			// The security manager is removed before dispose and before the second start, so later
			// exits are not trapped.
			System.setSecurityManager(null);
			frame.dispose();
		}
		assertEquals(Integer.valueOf(0), trap.status);

		Properties saved = new Properties();
		FileInputStream in = new FileInputStream(new File(home, ".scriptor.properties"));
		saved.load(in);
		in.close();
		assertEquals("true", saved.getProperty("showMetaModelPackages"));
		// The find/replace settings are handed back at close.
		assertEquals("true", saved.getProperty("findGlobal"));

		// A second start on the same home reads the file saved at close, so the option comes back
		// on.
		ScriptorFrame next = start(home);
		try {
			assertTrue(next.getScriptor().getProperties().getShowMetaModelPackages());
		} finally {
			next.dispose();
		}
	}
}
