/* Stand-in for the shared framework's main frame skeleton. */
package com.mia.view;

import com.mia.resource.MiaResource;
import com.mia.resource.MiaResourceSet;
import com.mia.view.text.TextualViewManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Skeleton of a tool's main window. The menu bar has a Tools and a Help menu. The content pane
 * holds the toolbar at the top, the docking view in the centre and the status bar at the bottom. The toolbar is made by
 * {@link #createToolBar()} the first time {@link #getToolBar()} is called, and the textual view
 * manager by {@link #createTextualViewManager()} the first time
 * {@link #getTextualViewManager()} is called; both are then kept.
 */
public abstract class CommonFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/*
	 * Public interfaces
	 */
	public interface IResourceSetProvider {
		MiaResourceSet getResourceSet();
	}

	/*
	 * Private constants
	 */
	private static final String ACTION_HISTORY_GO_BACK = "historyGoBack";
	private static final String ACTION_HISTORY_MOVE_FORWARD = "historyMoveForward";

	/*
	 * Private attributes
	 */
	private JToolBar toolBar;
	private DockingView dockingView;
	private StatusBar statusBar;
	private TextualViewManager textualViewManager;
	/* File time stamps of the models whose last reload failed, so they are not tried again
	 * until their file changes once more */
	private Map failedReloads = new HashMap();

	/**
	 * Lays out the docking view and the status bar. Nothing of the subclass is called here; the
	 * subclass calls {@link #getToolBar()} once it is ready.
	 */
	protected CommonFrame() {
		super();
		dockingView = new DockingView();
		statusBar = new StatusBar();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(dockingView, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		setJMenuBar(createMenuBar());

		// The textual view manager hands its state back (e.g. the find settings) when the
		// window closes. This listener is registered first, so it runs before the others.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				getTextualViewManager().close();
			}
		});
	}

	/*
	 * Factory hooks
	 */
	protected abstract JToolBar createToolBar();

	protected abstract TextualViewManager createTextualViewManager();

	protected abstract AbstractHistoryManager createHistoryManager();

	/*
	 * Abstract accessors
	 */
	protected abstract AbstractHistoryManager getHistoryManager();

	protected abstract Object getProperties();

	public abstract Object getScriptor();

	/*
	 * Actions
	 */
	public abstract void actionHistoryGoBack();

	public abstract void actionHistoryMoveForward();

	public abstract void actionMetaModelBrowser();

	public abstract void actionHelpUserManual();

	public abstract void actionHelpJavadoc();

	public abstract void actionHelpChanges();

	/*
	 * Accessors
	 */
	public JToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = createToolBar();
			if (toolBar != null) {
				getContentPane().add(toolBar, BorderLayout.NORTH);
				getContentPane().validate();
			}
		}
		return toolBar;
	}

	public DockingView getDockingView() {
		return dockingView;
	}

	public StatusBar getStatusBar() {
		return statusBar;
	}

	protected TextualViewManager getTextualViewManager() {
		if (textualViewManager == null) {
			textualViewManager = createTextualViewManager();
		}
		return textualViewManager;
	}

	/*
	 * Protected methods
	 */

	/**
	 * Binds Alt+Left to {@link #actionHistoryGoBack()} and Alt+Right to
	 * {@link #actionHistoryMoveForward()}, anywhere in the window.
	 */
	protected void registerKeyStrokes() {
		InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap actionMap = getRootPane().getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, InputEvent.ALT_DOWN_MASK), ACTION_HISTORY_GO_BACK);
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, InputEvent.ALT_DOWN_MASK), ACTION_HISTORY_MOVE_FORWARD);

		actionMap.put(ACTION_HISTORY_GO_BACK, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				actionHistoryGoBack();
			}
		});
		actionMap.put(ACTION_HISTORY_MOVE_FORWARD, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				actionHistoryMoveForward();
			}
		});
	}

	/**
	 * Each time the window is activated, the provider's models whose file changed on disk since
	 * they were last read or written are reloaded. Nothing is done while the glass pane is up,
	 * since a task is then running on the models. A failed reload is reported once and not tried
	 * again until the file changes again.
	 */
	protected void refreshOnFocus(final IResourceSetProvider provider) {
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				reloadChangedModels(provider);
			}
		});
	}

	/*
	 * Private methods
	 */

	/** The menu items call the actions only when chosen, so nothing of the subclass runs here. */
	private JMenuBar createMenuBar() {
		JMenu tools = new JMenu("Tools");
		tools.add(new JMenuItem("Metamodel Browser")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionMetaModelBrowser();
			}
		});

		JMenu help = new JMenu("Help");
		help.add(new JMenuItem("User Manual")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionHelpUserManual();
			}
		});
		help.add(new JMenuItem("Javadoc")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionHelpJavadoc();
			}
		});
		help.add(new JMenuItem("Changes")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionHelpChanges();
			}
		});

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(tools);
		menuBar.add(help);
		return menuBar;
	}
	private void reloadChangedModels(IResourceSetProvider provider) {
		if (getGlassPane().isVisible()) {
			return;
		}
		MiaResourceSet resourceSet = provider.getResourceSet();
		if (resourceSet == null) {
			return;
		}

		final StringBuilder messages = new StringBuilder();
		final StringBuilder details = new StringBuilder();
		// A copy, since a reload may change the set's list of models.
		List models = new ArrayList(resourceSet.getModels());
		for (Iterator i = models.iterator(); i.hasNext();) {
			MiaResource model = (MiaResource) i.next();
			File file = model.getFile();
			if (file == null || file.lastModified() == model.getFileTimeStamp()) {
				failedReloads.remove(model);
				continue;
			}
			Long lastModified = Long.valueOf(file.lastModified());
			if (lastModified.equals(failedReloads.get(model))) {
				continue;
			}
			try {
				resourceSet.reloadModel(model, new HashMap());
				failedReloads.remove(model);
			} catch (Exception ex) {
				failedReloads.put(model, lastModified);
				messages.append("Unable to reload the model ").append(model).append(" from ").append(file).append('\n');
				StringWriter trace = new StringWriter();
				ex.printStackTrace(new PrintWriter(trace));
				details.append(trace.toString());
			}
		}

		if (messages.length() > 0) {
			// Shown after the activation has been handled, so the dialog does not nest inside it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DialogErrorView.showError(CommonFrame.this, messages.toString(), details.toString(), "Reload error");
				}
			});
		}
	}
}
