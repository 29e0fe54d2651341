/*
 * Checks what LmConnectionListenerView does when the license manager reports a failure: an error
 * dialog holding the reason, the same text in the error console, and the main window closed once
 * the dialog is dismissed. The frame is built and shown as the launcher would, then failed is
 * called from the event thread while the test thread drives the dialog.
 */
package scriptor.trans.view;

import static org.junit.Assert.assertEquals;
import static scriptor.trans.view.ScriptorTestSupport.click;
import static scriptor.trans.view.ScriptorTestSupport.dialog;
import static scriptor.trans.view.ScriptorTestSupport.find;
import static scriptor.trans.view.ScriptorTestSupport.later;
import static scriptor.trans.view.ScriptorTestSupport.waitFor;

import java.awt.Dialog;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.junit.Test;

import com.mia.core.lm.LmClient;
import com.mia.studio.common.core.internal.utils.CommandLine;

import scriptor.trans.Scriptor;
import scriptor.trans.rules.Project;

public class LicenceListenerTest {

	@Test
	public void failedShowsTheErrorAndClosesTheWindow() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		LogManagerView logManagerView = new LogManagerView(new JFrame());
		Scriptor scriptor = new Scriptor(new CommandLine(new String[0]), logManagerView);
		scriptor.getProjectManager().setCurrentProject(new Project("unnamed", null));
		final ScriptorFrame.LmConnectionListenerView listener = new ScriptorFrame.LmConnectionListenerView(logManagerView);
		scriptor.setConfiguration(new LmClient(listener).connect(Scriptor.getToolName()));
		// As the launcher builds it, but without its listener that ends the program when the window hides
		final ScriptorFrame frame = new ScriptorFrame(scriptor, logManagerView);
		// The listener is given the frame after it is built, and this must happen before failed is
		// called, since closing the window after the error needs it.
		listener.setFrame(frame);
		frame.showView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return frame.isShowing();
			}
		});

		// failed runs through later rather than onEdt so the test thread is not held while the
		// error dialog is open and can find and click it.
		later(new Runnable() {
			public void run() {
				listener.failed("The server is down");
			}
		});
		Dialog dialog = dialog("License Manager Error");
		assertEquals("The server is down\nProgram will exit.", find(dialog, JOptionPane.class).getMessage());
		click(dialog, "OK");
		// The window stops showing only after OK is clicked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !frame.isShowing();
			}
		});
		// The error console records the dialog title with a trailing space, then the message.
		assertEquals("License Manager Error \nThe server is down\n",
				logManagerView.getTabConsole(LogManagerView.ID_ERR).getContent());
		// The frame is disposed here by hand, since the launcher's listener that would end the
		// program was never added.
		frame.dispose();
	}
}
