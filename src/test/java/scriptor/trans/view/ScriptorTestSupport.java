package scriptor.trans.view;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts the program as the launcher does and drives its modal dialogs from the test thread.
 */
public class ScriptorTestSupport {

	/** Starts the program on a fresh settings home and waits until the window shows. */
	public static ScriptorFrame start(String... args) throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		ScriptorFrame frame = ScriptorLauncher.start(args);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return frame.isShowing();
			}
		});
		return frame;
	}

	/** Runs the action on the event thread without waiting, as a menu item would. */
	public static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	/** Runs the action on the event thread and waits for it. */
	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				fail("Timed out waiting for " + condition);
			Thread.sleep(50);
		}
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/** Waits for the showing dialog with this title. */
	public static Dialog dialog(final String title) throws Exception {
		final Dialog[] found = new Dialog[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window window : Window.getWindows())
					if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle()))
						found[0] = (Dialog) window;
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** The first component of the type under the container, depth first. */
	public static <T> T find(Container container, Class<T> type) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Clicks the button with this text under the container, without waiting for what it opens. */
	public static void click(final Container container, final String text) {
		later(new Runnable() {
			public void run() {
				button(container, text).doClick();
			}
		});
	}

	private static AbstractButton button(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static File temporaryFile(String name) throws Exception {
		return new File(Files.createTempDirectory("models").toFile(), name);
	}
}
