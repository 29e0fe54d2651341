package scriptor.trans.view;

import com.mia.core.lm.MiaConfiguration;
import com.mia.core.lm.ToolLmConnectionListener;
import com.mia.core.util.WebBrowser;
import com.mia.resource.MiaResourceSet;
import com.mia.studio.common.ui.jface.internal.launch.LaunchUIHelper;
import com.mia.view.AbstractHistoryManager;
import com.mia.view.CommonFrame;
import com.mia.view.SwingUtil;
import com.mia.view.browser.metamodel.MetaModelBrowserDialog;
import com.mia.view.docking.Dockable;
import com.mia.view.docking.DockingPort;
import com.mia.view.text.TextualViewManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import scriptor.trans.Scriptor;
import scriptor.trans.ScriptorProperties;
import scriptor.trans.rules.Project;
import scriptor.trans.rules.ProjectManager;
import scriptor.trans.rules.ProjectManagerActivityListener;
import scriptor.trans.view.transformation.ArchitectNavigatorView;
import scriptor.trans.view.transformation.TransformationNavigatorView;

/**
 * Main frame of the Architect window
 */
public class ScriptorFrame extends CommonFrame implements ProjectManagerActivityListener {
    /** Default width for Advanced view */
    public static final int     DEFAULT_A_WIDTH  = 1000;

    /** Minimum width for Advanced view */
    public static final int     MINIMUM_A_WIDTH  = 800;

    /** Default width for Debutant view */
    public static final int     DEFAULT_D_WIDTH  = 700;

    /** Minimum width for Debutant view */
    public static final int     MINIMUM_D_WIDTH  = 600;

    /** Begin height for the view */
    public static final int     DEFAULT_HEIGHT   = 700;

    /** Minimum height for Advanced view */
    public static final int     MINIMUM_HEIGHT   = 600;

    /**
     * Default editor view. This editor view is empty. It is used to set the actual editor
     * to an unknown editor. Whenever a getSelectedEditor() method is called and that the
     * selected editor is null, then the method should return this editor.
     */
    protected final DockableEditorView emptyEditorView = new DockableEditorView.EmptyEditorView( this);

    /** This port is use for the editors view */
    private DockingPort         editorPort;

    private Scriptor            scriptor;

    /** the edit view editor */
    private DockableEditorView  selectedEditorView;

    private ScriptorClipboard   clipboard;

    private LogManagerView      logManagerView;

    private HistoryManager      historyManager;

    /** The progress monitor used as glass pane */
    private InfiniteProgressMonitor monitor;

    /** This port is use for the navigators view */
    private DockingPort         navigatorPort;

    /** The transformation navigator */
    private TransformationNavigatorView transformationNavigator;

    /** The meta model browser dialog */
    private MetaModelBrowserDialog metaModelBrowser;

    /**
     * The split pane: contains at the left, the navigator port<br/>
     * and at the right hand side the editor port
     */
    private JSplitPane          navigatorSplitPane;

    /**
     * Create a new architect frame, with the given type and edition
     * @param scriptor the Scriptor object
     * @param logManagerView Log manager
     */
    public ScriptorFrame(final Scriptor scriptor, final LogManagerView logManagerView) {
        // The field initializers, including emptyEditorView (which receives this), have already
        // run at this point, but scriptor has not been assigned yet. scriptor must be non-null
        // here because initialize() reads its project manager and properties.
        super();
        this.scriptor = scriptor;
        this.logManagerView = logManagerView;
        initialize();

        // The provider looks up the resource set through getScriptor() on every call rather than
        // capturing it once.
        refreshOnFocus( new IResourceSetProvider() {
            public MiaResourceSet getResourceSet() {
                return ScriptorFrame.this.getScriptor().getMiaResourceSet();
            }
        });
    }

    public void actionGlobalContextBrowser() {
    }

    public void actionMetaModelBrowser() {
        getMetaModelBrowser().setVisible( true);
    }

    /**
     * The navigator is selected before the element so that the element's view is showing when it
     * receives the selection. The guard keeps goBack from running when there is no earlier entry.
     */
    public void actionHistoryGoBack() {
        if ( getHistoryManager().canGoBack()) {
            final HistoryManager.Element element = getHistoryManager().goBack();
            this.setSelectedNavigator( element.getView());
            element.getView().setSelectedElement( element);
        }
    }

    /**
     * This mirrors actionHistoryGoBack, stepping forward in the history instead.
     */
    public void actionHistoryMoveForward() {
        if ( getHistoryManager().canMoveForward()) {
            final HistoryManager.Element element = getHistoryManager().moveForward();
            this.setSelectedNavigator( element.getView());
            element.getView().setSelectedElement( element);
        }
    }

    /**
     * Action called from Help->'Changes'
     */
    public void actionHelpChanges() {
        actionOpenHelpContent("doc/Changes/Changes.html"); //$NON-NLS-1$
    }

    /**
     * Action called from Help->'Javadoc'
     */
    public void actionHelpJavadoc() {
        actionOpenHelpContent("javadoc/index.html"); //$NON-NLS-1$
    }

    /**
     * Action called from Help->'User Manual'
     */
    public void actionHelpUserManual() {
        actionOpenHelpContent("doc/Manual/Manual.html"); //$NON-NLS-1$
    }

    /**
     * Called when opening a help content.
     * @param href the documentation entry point
     */
    private static void actionOpenHelpContent(final String href) {
        // The caller returns at once. The help call itself is queued with asyncExec, so it runs on
        // the SWT display thread and not on the Swing thread that triggered the action.
        final Thread thread = new Thread( new Runnable() {
            public void run() {
                final IWorkbench workbench = PlatformUI.getWorkbench();
                final Display display = workbench.getDisplay();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        // href is relative to the doc plugin, so "javadoc/index.html" becomes
                        // "/com.mia.studio.transformation.ui.doc/javadoc/index.html".
                        workbench.getHelpSystem().displayHelpResource(
                                "/com.mia.studio.transformation.ui.doc/" + href); //$NON-NLS-1$
                    }
                };

                display.asyncExec( runnable);
            }
        });
        thread.start();
    }

    /**
     * @return true if the selected editor and all navigators can be closed
     */
    public boolean canClose() {
        // This stops at the first view that refuses. The editor is asked before any navigator.
        if ( getSelectedEditor() != null && !getSelectedEditor().canClose()) {
            return false;
        }

        for ( final NavigatorView navigator : getNavigators()) {
            if ( !navigator.canClose()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Close the view
     */
    public void close() {
        // This only unregisters the activity listener added in initialize() and hides the window.
        // Disposal is left to the default close operation.
        if ( getScriptor() != null) {
            getScriptor().getProjectManager().removeActivityListener( this);
        }
        setVisible( false);
    }

    /**
     * @return the meta model browser
     */
    public MetaModelBrowserDialog getMetaModelBrowser() {
        // The dialog is created on first use and then reused. It needs the scriptor's environment
        // manager at that moment.
        if ( metaModelBrowser == null) {
            metaModelBrowser = new MetaModelBrowserDialog( this, getScriptor()
                    .getEnvironmentManager().getMetaModelRepository(), new BrowserPreferences( getScriptor()));
        }
        return metaModelBrowser;
    }

    /**
     * @return a new {@link ScriptorToolBar}
     */
    protected JToolBar createToolBar() {
        return new ScriptorToolBar( this);
    }

    /**
     * @return the splitPane which contains the two ports : one for the navigator view and one for the
     *         editor view
     */
    protected JSplitPane getNavigatorSplitPane() {
        if ( navigatorSplitPane == null) {
            navigatorSplitPane = SwingUtil.createJSplitPane(
                    JSplitPane.HORIZONTAL_SPLIT, getNavigatorPort(), getEditorPort());

            // The weight sent to the component with its own resizing, so the left
            // component has its width resized
            navigatorSplitPane.setResizeWeight( 0.25);
        }
        return navigatorSplitPane;
    }

    /** @return the port used to put the navigators views */
    private DockingPort getNavigatorPort() {
        // navigatorPort is assigned before addNavigatorChangeListener, which calls this getter
        // again; because the field is no longer null, the call returns the port without recursing.
        // Only available navigators get a dockable, and each dockable is titled with the navigator
        // name, which getSelectedNavigator() relies on.
        if ( navigatorPort == null) {
            navigatorPort = new DockingPort( getDockingView());
            for ( final NavigatorView navigator : getNavigators()) {
                if ( navigator.isAvailable()) {
                    navigatorPort.add( new Dockable( navigator.getName(), navigator.createContentPane()));
                }
            }
            addNavigatorChangeListener( new ChangeListener() {
                public void stateChanged( final ChangeEvent e) {
                    updateNavigatorView();
                }
            });
        }
        return navigatorPort;
    }

    public void addNavigatorChangeListener( final ChangeListener l) {
        getNavigatorPort().addChangeListener( l);
    }

    public void removeNavigatorChangeListener( final ChangeListener l) {
        getNavigatorPort().removeChangeListener( l);
    }

    /**
     * @return the list of navigator views
     */
    public List<NavigatorView> getNavigators() {
        // A new list is built on every call, so changes made by callers have no effect on the
        // frame.
        final List<NavigatorView> navigators = new ArrayList<NavigatorView>();
        navigators.add( getTransformationNavigator());
        return navigators;
    }

    /**
     * @return the selected navigator view
     */
    public NavigatorView getSelectedNavigator() {
        // The match is on dockable title versus navigator name. The method returns null when no
        // navigator matches.
        final Dockable dockable = getNavigatorPort().getSelectedDockable();

        for ( final NavigatorView navigator : getNavigators()) {
            if ( navigator.getName().equals( dockable.getTitle())) { return navigator; }
        }
        return null;
    }

    public TransformationNavigatorView getTransformationNavigator() {
        if ( transformationNavigator == null) {
            transformationNavigator = new ArchitectNavigatorView( this, true);
        }
        return transformationNavigator;
    }

    /**
     * @return the history manager used for navigation
     */
    @Override
    public HistoryManager getHistoryManager() {
        if ( historyManager == null) {
            historyManager = new HistoryManager();
        }
        return historyManager;
    }

    /**
     * @return the {@link ScriptorClipboard} used by the navigator
     */
    public ScriptorClipboard getClipboard() {
        if ( clipboard == null) {
            clipboard = new ScriptorClipboard();
        }
        return clipboard;
    }

    /**
     * @return the scriptor
     */
    @Override
    public Scriptor getScriptor() {
        return scriptor;
    }

    /** @return the port used to put the editor views */
    public DockingPort getEditorPort() {
        if ( editorPort == null) {
            editorPort = new DockingPort( this);
        }
        return editorPort;
    }

    /** @return the edit view editor */
    public DockableEditorView getSelectedEditor() {
        // The result is never null: an unset editor falls back to emptyEditorView.
        if ( selectedEditorView == null) {
            selectedEditorView = emptyEditorView;
        }
        return selectedEditorView;
    }

    /*
     * (non-Javadoc)
     * @see com.mia.view.CommonFrame#createTextualViewManager()
     */
    protected TextualViewManager createTextualViewManager() {
        return new BasicTextualViewManager( this);
    }

    /**
     * Initialize the frame
     */
    private void initialize() {
        // Order matters here. The listener and glass pane are set up first, then the toolbar
        // (which reads the edition and model mechanism), and initializeArchitect() runs last
        // because it builds the ports and selects views.
        setIconImage( ( (ImageIcon)ViewUtilities.getIconLogo()).getImage());
        updateTitle();
        getScriptor().getProjectManager().addActivityListener( this);

        // On every resize the glass pane is given the frame's full size, so the progress monitor
        // always covers the whole window.
        final InfiniteProgressMonitor pane = new InfiniteProgressMonitor();
        addComponentListener( new ComponentAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void componentResized( final ComponentEvent evt) {
                pane.setSize( evt.getComponent().getWidth(), evt.getComponent().getHeight());
            }
        });
        setGlassPane( pane);
        monitor = pane;

        addWindowListener( new WindowAdapter() {
            @Override
            public void windowClosing( final WindowEvent e) {
                actionWindowClosing();
            }
        });

        // This is followed by a cast of getToolBar() to ScriptorToolBar, which holds because
        // createToolBar() returns one.
        registerKeyStrokes();
        ( (ScriptorToolBar)getToolBar()).initialize();

        initializeArchitect();
    }

    /**
     * Gets the screen size and sets preferred size for newly launched Scriptor
     */
    private void initializeArchitect() {
        final Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();

        // The comparison is strict. For example, a 1280x1024 screen gives 1000x700, while a screen
        // exactly 1000 wide or 700 high falls back to 800 or 600.
        final int width = DEFAULT_A_WIDTH < screenDimension.width ? DEFAULT_A_WIDTH : MINIMUM_A_WIDTH;
        final int height = DEFAULT_HEIGHT < screenDimension.height ? DEFAULT_HEIGHT : MINIMUM_HEIGHT;

        setSize( width, height);
        // This keeps the glass pane matching the frame size from the start.
        getGlassPane().setSize( width, height);

        getDockingView().getContentPane().add( getNavigatorSplitPane(), BorderLayout.CENTER);

        setSelectedNavigator( getTransformationNavigator());
        setSelectedEditor( emptyEditorView);

        // The divider starts at a quarter of the width, for example 250 px for 1000 or 200 px for
        // 800, matching the 0.25 resize weight.
        getNavigatorSplitPane().setDividerLocation( (int)( width * 0.25));
    }

    /**
     * Called when architect window closing
     */
    void actionWindowClosing() {
        // Swing applies the default close operation after windowClosing listeners return.
        // HIDE_ON_CLOSE therefore lets this close proceed, while DO_NOTHING_ON_CLOSE keeps the
        // window open when a view refuses.
        if ( canClose()) {
            close();
            setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE);
        } else {
            setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
        }
    }

    /**
     * Open a HTML document using the web browser configured in the preferences console
     * @param absolutePath the path to the html document to open
     */
    public void openHTMLDocument( final String absolutePath) {

        try {
            // When the default-editor property is set, the configured viewer is launched with the
            // path as its one argument. Any exception falls back to WebBrowser, and the
            // dialog reports the first exception's message.
            if ( getScriptor().getProperties().getUseDefaultEditor()) {
                Runtime.getRuntime().exec( new String[] { getScriptor().getProperties().getHTMLViewerPath(),
                        absolutePath });
            } else {
                WebBrowser.displayURL( absolutePath);
            }
        } catch ( final Exception e1) {
            // On error, use the default behavior.
            try {
                WebBrowser.displayURL( absolutePath);
            } catch ( final Exception e) {
                JOptionPane.showMessageDialog( this, "Unable to open HTML Help : \n" + e1.getMessage(), //$NON-NLS-1$
                        "Open HTML document", //$NON-NLS-1$
                        JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Use the method given in parameter as the selected editor view. the editor is added in the
     * {@link #getEditorPort()}
     * @param selectedEditorView the view to select in the {@link #getEditorPort() }
     */
    public void setSelectedEditor( final DockableEditorView selectedEditorView) {
        // null means "no editor" and maps to emptyEditorView. Selecting the current editor again
        // does nothing.
        DockableEditorView theView = selectedEditorView;
        if ( theView == null) {
            theView = emptyEditorView;
        }

        if ( getSelectedEditor().equals( theView)) { return; }
        // The previous editor is closed before it is replaced. The port is then emptied, and
        // emptyEditorView is never docked.
        getSelectedEditor().close();

        this.selectedEditorView = theView;
        getEditorPort().removeAllDockables();

        if ( !theView.equals( emptyEditorView)) {
            getEditorPort().add( theView.getDockable());
            theView.updateDockableTitle();
        }
    }

    /**
     * Update the title of the window, without changing the project name
     */
    public void updateTitle() {
        // The result looks like "<tool> <release> - <edition> [Project <name>]". The current
        // project must be non-null.
        String title = Scriptor.getToolName() + " " //$NON-NLS-1$
                + getScriptor().getProperties().getScriptorRelease() + " - " //$NON-NLS-1$
                + getScriptor().getEdition();
        title += " [Project " + getProject().getName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$

        setTitle( title);
    }

    /**
     * Returns log manager view corresponding to Scriptor frame.
     * @return <code>LogManagerView</code>
     */
    public LogManagerView getLogManagerView() {
        // A new view is created only when the constructor received null.
        if ( logManagerView == null) {
            logManagerView = new LogManagerView( this);
        }
        return logManagerView;
    }

    /**
     * @param navigator the navigator to set as selected
     * @return true if is has succeded to correctly select the given navigator. False otherwise
     */
    public boolean setSelectedNavigator( final NavigatorView navigator) {
        // This returns false when the port did not switch, for example when the navigator was not
        // docked because it was unavailable.
        getNavigatorPort().setSelectedDockable( navigator.getName());
        return getNavigatorPort().getSelectedDockable().getTitle().equals( navigator.getName());
    }

    /**
     * Utility method to select the given object in the selected navigator view, if the navigator view
     * decides to implements this functionality.
     * @param selectedObject the selected object to navigate to
     */
    public void setSelectedNavigatorObject( final Object selectedObject) {

    }

    /**
     * When selected navigator has changed, then update the selected editor to match the newly selected
     * navigator view.
     */
    protected void updateNavigatorView() {
        final NavigatorView lastNavigator = getSelectedNavigator();
        if ( getSelectedNavigator().equals( lastNavigator)) { return; }

        if ( !getSelectedEditor().canClose()) {
            setSelectedNavigator( lastNavigator);
        } else {
            // Order: the old view and editor are closed, the editor is reset to empty, and then
            // the newly selected navigator opens its view.
            final NavigatorView navigator = getSelectedNavigator();
            navigator.closeView();
            getSelectedEditor().close();
            setSelectedEditor( null);
            navigator.openView();
        }
    }

    /**
     * Add a block comment to the selected area
     */
    protected void actionAddBlockComment() {

    }

    /**
     * Called to fetch code completion
     * @param e event from the operation
     */
    protected void actionCodeCompletion( final ActionEvent e) {

    }

    /**
     * Remove a block comment to the selected area
     */
    protected void actionRemoveBlockComment() {

    }

    /**
     * Toggle comment to the selected lines
     */
    protected void actionToggleComment() {

    }

    /**
     * Open declaration for the symbol at the caret
     * @param e event from action
     */
    public void actionOpenDeclaration( final ActionEvent e) {

    }

    /**
     * @return the history manager used in architect frame
     */
    protected AbstractHistoryManager createHistoryManager() {
        // This returns a new instance on every call, separate from the one held by
        // getHistoryManager().
        return new HistoryManager();
    }

    /**
     * @return the scriptor properties
     */
    @Override
    protected ScriptorProperties getProperties() {
        return getScriptor().getProperties();
    }

    /**
     * {@inheritDoc}
     */
    public void showView() {
        // showView defers to the Swing event thread. restoreView shows the frame immediately on
        // the calling thread.
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                ScriptorFrame.this.setVisible( true);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public void restoreView() {
        setVisible( true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isVisible() {
        return super.isVisible();
    }

    public Project getProject() {
        return getScriptor().getProjectManager().getCurrentProject();
    }

    public void setProject(final Project project) {
        getScriptor().getProjectManager().setCurrentProject(project);
    }

    /**
     * The activity callbacks are no-ops. The listener is registered in initialize() and removed in
     * close().
     */
    public void activityEnded( final ProjectManager manager) {
    }

    public void activityStarted( final ProjectManager manager) {
    }

    public boolean useOldModelMechanism() {
        return LaunchUIHelper.isModelOldSelectionTypeEnabled();
    }

    /**
     * failed() does nothing until setFrame() is called. getSelectedConfiguration needs the log
     * view, which the no-argument constructor leaves null.
     */
    protected static final class LmConnectionListenerView implements ToolLmConnectionListener {

        private ScriptorFrame frame;

        private LogManagerView logView;

        LmConnectionListenerView() {
        }
        LmConnectionListenerView(final LogManagerView logView) {
            super();
            this.logView = logView;
        }

        void setFrame( final ScriptorFrame frame) {
            this.frame = frame;
        }

        public MiaConfiguration getSelectedConfiguration( final List<MiaConfiguration> configurations) {
            return this.logView.getSelectedConfiguration( configurations);
        }

        /**
         * The modal dialog blocks until acknowledged. The frame is then switched to dispose on
         * close and hidden.
         */
        public void failed( final String msg) {
            if ( frame != null) {
                frame.getScriptor().getLogManager().getErrConsole().submitRequest(
                        "License Manager Error \n" + msg); //$NON-NLS-1$
                JOptionPane.showMessageDialog( frame, msg + "\nProgram will exit.", //$NON-NLS-1$
                        "License Manager Error", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
                frame.canClose();
                frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE);
                frame.close();
            }
        }

        /**
         * The remaining connection events are ignored.
         */
        public void refused( final String message) {
        }

        public void closed( final String message) {
        }

        public void evaluation( final int nbDays) {
        }

        public void opened( final String processName) {
        }

    }

}
