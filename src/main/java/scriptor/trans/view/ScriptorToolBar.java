package scriptor.trans.view;

import com.mia.studio.transformation.ui.sa.Messages;
import com.mia.view.SwingUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * The ScriptorToolBar is the toolbar which contains button for quick access
 * to menu items.
 */
public class ScriptorToolBar extends JToolBar {
    private static final long serialVersionUID = 6871485429550443647L;

    /** Frame containing the toolbar */
    private ScriptorFrame frame;

    /** The menu item to open a model */
    private JMenuItem openModelItem;

    /** The button to open and load a model */
    private JButton loadModelButton;

    /** The button to reload the selected models */
    private JButton reloadModelsButton;

    /** The button used to apply a new profile */
    private JButton applyProfileButton;

    /**
     * Creates a new toolBar with buttons for quick access to menu items.
     * @param frame the frame in which the toolbar appears
     */
    public ScriptorToolBar(final ScriptorFrame frame) {
        super();

        this.frame = frame;

        // The toolbar is fixed in place, has no border, and uses rollover buttons.
        setFloatable(false);
        setBorderPainted(false);
        SwingUtil.setJToolBarRollover(this, true);
    }

    /** @return the frame */
    protected final ScriptorFrame getFrame() {
        return frame;
    }

    /** @return a new JButton with the given attributes */
    protected static JButton newJButton(final String toolTipText, final Icon icon) {
        return newJButton(toolTipText, icon, null);
    }

    /** @return a new JButton with the given attributes */
    protected static JButton newJButton(final String toolTipText, final Icon icon, final Icon disabledIcon) {
        final JButton button = new JButton();
        button.setToolTipText(toolTipText);
        button.setIcon(icon);

        if (disabledIcon != null) {
            button.setDisabledIcon(disabledIcon);
        }

        // Minimum, maximum and preferred sizes are all 25x25, so the toolbar layout never
        // stretches or shrinks a button.
        final int size = 25;
        button.setMinimumSize(new Dimension(size, size));
        button.setMaximumSize(new Dimension(size, size));
        button.setPreferredSize(new Dimension(size, size));

        return button;
    }

    /** @return the open model menu item */
    protected JMenuItem getJMenuItemOpenModel() {
        // This triggers the same action as the load button and acts on whichever navigator is
        // selected when clicked.
        if (openModelItem == null) {
            openModelItem = new JMenuItem(Messages.ScriptorToolBar_Model, ViewUtilities.getIconModel());
            openModelItem.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    getFrame().getSelectedNavigator().actionOpenModel();
                }
            });
        }
        return openModelItem;
    }

    /**
     * @return the load models button
     */
    protected JButton getLoadModelButton() {
        if (loadModelButton == null) {
            loadModelButton = newJButton(Messages.ScriptorToolBar_OpenA + Messages.ScriptorToolBar_Model, ViewUtilities.getIconLoadModel());
            loadModelButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    getFrame().getSelectedNavigator().actionOpenModel();
                }
            });
        }
        return loadModelButton;
    }

    /**
     * @return the reload models button
     */
    protected JButton getReloadModelsButton() {

        if (reloadModelsButton == null) {
            reloadModelsButton = newJButton(Messages.ScriptorToolBar_ReloadTheSelectedModel, ViewUtilities.getIconReloadModel());
            // The button starts disabled and is switched only through setCanReloadModel().
            reloadModelsButton.setEnabled(false);
            reloadModelsButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    getFrame().getSelectedNavigator().actionReloadModels();
                }
            });
        }

        return reloadModelsButton;
    }

    /**
     * @return the apply profile button performing a new set of profiles on the model
     */
    protected JButton getApplyProfileButton() {
        if (applyProfileButton == null) {
            applyProfileButton = newJButton("Apply a Mia-Studio profile to the selected model", ViewUtilities.getIconProfile());
            applyProfileButton.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    getFrame().getSelectedNavigator().actionApplyProfile();
                }
            });
        }
        return applyProfileButton;
    }

    /**
     * Adds the buttons to the toolbar. The model buttons are only added when rules
     * can be edited and the old model mechanism is enabled.
     */
    public void initialize() {
        // Both conditions are needed for the model buttons and their separator. The profile button
        // is always added.
        if (getFrame().getScriptor().getEdition().canEditRules() && getFrame().useOldModelMechanism()) {
            add(getLoadModelButton());
            add(getReloadModelsButton());
            add(new Separator());
        }
        add(getApplyProfileButton());
    }

    /** Enable or disable the action to reload model */
    public void setCanReloadModel(final boolean canReloadModel) {
        // This creates the button if it does not exist yet, even when initialize() did not add it
        // to the toolbar.
        getReloadModelsButton().setEnabled(canReloadModel);
    }
}
