package scriptor.trans.view;

import com.mia.common.util.DefaultMouseAdapter;
import com.mia.view.SwingUtil;
import com.mia.view.print.TextPrinter;
import com.mia.view.text.TextUndoManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.JTextComponent;

import scriptor.trans.Scriptor;

/**
 * Dialog to display attributes of an object from rules. Modifications can be
 * validated in an abstract way by the protected method checkValidModifications
 * that must be implemented by the subclass.
 */

public abstract class DialogObjectProperties extends JDialog {

	// ====================================================================
	// IVARS
	// ====================================================================

	/* 'true' if some modifications have been applied in the dialog */
	private boolean modified;
	/* 'true' if the edited object is editable by the user */
	private boolean editable;
	/* The object edited by the dialog */
	private Object editedObject;
	/* The frame that owns this */
	private ScriptorFrame ownerView;
	/* The graphical component to edit the documentation */
	private JTextComponent fieldDocumentation;
	/* The object name */
	private JTextField fieldName;
	/* Check box showing whether the edited object is read only */
	private JCheckBox checkBoxReadOnly;
	/* Popup menu for the editable documentation field */
	private JPopupMenu menuDocumentation;
	/* The undo/redo manager of the fieldDocumentation */
	private TextUndoManager undoManager;

	// ====================================================================
	// CONSTRUCTORS
	// ====================================================================

	/**
	 * Create a new modal dialog with title "Properties". The content is built
	 * by buildContentPane and completed with the OK/Cancel buttons.
	 */

	public DialogObjectProperties(ScriptorFrame owner, Object object,
			boolean editable) {
		// Modal dialog, so showing it blocks the caller until it is hidden by OK or Cancel. The
		// "Properties" title is a default that subclasses replace after this call.
		super(owner, "Properties", true);
		ownerView = owner;
		// The edited object and the editable flag must be set before initialize(). It calls
		// buildContentPane, which reads getEditedObject(), and the lazy field getters read
		// isEditable(). If the flag were set later, every field would be built read-only.
		setEditedObject(object);
		this.editable = editable;
		initialize();
		// The undo manager is already attached when buildContentPane loads the documentation text.
		// Dropping those edits here stops the first Undo from blanking the loaded documentation.
		getUndoManager().discardAllEdits();
		// Disables both Undo and Redo now that the history is empty.
		updateUndoRedoMenus();
	}

	// ====================================================================
	// ACTIONS
	// ====================================================================

	/**
	 * Action canceling the modifications applied in the dialog
	 */

	protected void actionCancel() {
		// Only hides the dialog. modified stays false, so isModified() reports no change. Closing
		// the window also comes here.
		setVisible(false);
	}

	/**
	 * Copy the text selection in the documentation
	 */

	protected void actionDocumentationCopy() {
		getFieldDocumentation().copy();
	}

	protected void actionDocumentationCut() {
		getFieldDocumentation().cut();
	}

	protected void actionDocumentationPaste() {
		getFieldDocumentation().paste();
	}

	/**
	 * Print the documentation pane
	 */

	protected void actionDocumentationPrint() {
		// Both the job title and the page header use the current, possibly unsaved, name field
		// text.
		try {
			PrintJob job = getToolkit().getPrintJob(getFrame(),
					Scriptor.getToolName() + " - " + getFieldName().getText(),
					null);
			// getPrintJob returns null when the user cancels the print dialog, and then nothing is
			// printed.
			if (job != null) {
				TextPrinter printer = new TextPrinter(job);
				printer.getContext().setHeader(
						Scriptor.getToolName() + " - "
								+ getFieldName().getText());
				printer.print(getTextToPrint());
				printer.endJob();
			}
		} catch (Exception e) {
			// Any print failure ends up here and is shown to the user. The message text may be
			// null.
			JOptionPane.showMessageDialog(getFrame(), e.getMessage(),
					"Print error", JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void actionDocumentationRedo() {
		// Guarded so the shortcut and the menu item are harmless when there is nothing to redo.
		if (getUndoManager().canRedo()) {
			getUndoManager().redo();
			updateUndoRedoMenus();
		}
	}

	protected void actionDocumentationSelectAll() {
		getFieldDocumentation().selectAll();
	}

	protected void actionDocumentationUndo() {
		// Guarded so the shortcut and the menu item are harmless when there is nothing to undo.
		if (getUndoManager().canUndo()) {
			getUndoManager().undo();
			updateUndoRedoMenus();
		}
	}

	/**
	 * Action validating the modifications applied in the dialog
	 */

	protected void actionOK() {
		// checkValidModifications rejects input by throwing. In that case the error is shown, the
		// dialog stays open and modified stays false.
		try {
			checkValidModifications();
			// Set only after validation passes. isModified() still reports false unless the dialog
			// is editable.
			setModified(true);
			setVisible(false);
		} catch (RuntimeException e) {
			JOptionPane.showMessageDialog(getFrame(), e.getMessage(),
					"Invalid modifications", JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getFrame(), e.toString(),
					"Invalid modifications", JOptionPane.ERROR_MESSAGE);
		}
	}

	// ====================================================================
	// UTILITIES
	// ====================================================================

	/**
	 * Build the panel shown above the OK/Cancel buttons. The abstract feature
	 * of the build allow to change/add any element in the dialog via the
	 * getters of this class.
	 */

	protected abstract JPanel buildContentPane();

	/**
	 * Check modifications applied to the edited object.
	 */

	protected abstract void checkValidModifications();

	/**
	 * Getter for property readOnly
	 */

	protected JCheckBox getCheckBoxReadOnly() {
		if (checkBoxReadOnly == null) {
			checkBoxReadOnly = new JCheckBox("Read only");
			// Mirrors the editable flag and is disabled, so it is display only.
			checkBoxReadOnly.setSelected(!isEditable());
			checkBoxReadOnly.setEnabled(false);
		}
		return checkBoxReadOnly;
	}

	/**
	 * Readable description of a date
	 */

	protected String getDateDescription(Date date) {
		// Full date and medium time in the default locale, joined by a comma.
		return DateFormat.getDateInstance(DateFormat.FULL).format(date)
				+ ", "
				+ DateFormat.getTimeInstance(DateFormat.MEDIUM).format(date);
	}

	/**
	 * Getter raw object edited
	 */

	public Object getEditedObject() {
		return editedObject;
	}

	/**
	 * Getter for the documentation field
	 */

	protected JTextComponent getFieldDocumentation() {
		if (fieldDocumentation == null) {
			fieldDocumentation = new JTextArea();
			fieldDocumentation.setEditable(isEditable());
			fieldDocumentation.setCursor(new Cursor(Cursor.TEXT_CURSOR));
			// This creates the undo manager, which calls getFieldDocumentation() again. That only
			// works because fieldDocumentation is assigned above; moving the assignment below this
			// call would recurse without end.
			updateUndoRedoMenus();
			((JTextArea) fieldDocumentation).setLineWrap(true);
			((JTextArea) fieldDocumentation).setWrapStyleWord(true);
			// Keyboard shortcuts and the popup menu are attached only to editable dialogs.
			if (isEditable()) {
				fieldDocumentation.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						// Ctrl+Z, Ctrl+Y and Ctrl+P are handled here on key release.
						if ((e.getModifiers() & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK) {
							if (e.getKeyCode() == KeyEvent.VK_Z) {
								actionDocumentationUndo();
							} else if (e.getKeyCode() == KeyEvent.VK_Y) {
								actionDocumentationRedo();
							} else if (e.getKeyCode() == KeyEvent.VK_P) {
								actionDocumentationPrint();
							}
						}
					}
				});
				fieldDocumentation.addMouseListener(new DefaultMouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						// Any mouse release gives the field focus. The popup opens only when the
						// event is the platform popup trigger.
						getFieldDocumentation().requestFocus();
						if (e.isPopupTrigger()) {
							SwingUtil
									.showPopup(getMenuDocumentation(), e);
						}
					}
				});
			}
		}
		return fieldDocumentation;
	}

	/**
	 * Getter for the name field
	 */

	protected JTextField getFieldName() {
		if (fieldName == null) {
			fieldName = new JTextField();
			fieldName.setEditable(isEditable());
			fieldName.setCursor(new Cursor(Cursor.TEXT_CURSOR));
		}
		return fieldName;
	}

	/**
	 * Parent frame
	 */

	protected ScriptorFrame getFrame() {
		return ownerView;
	}

	/**
	 * Getter for default label width in px
	 */

	protected int getLabelWidth() {
		// Default label column width in pixels; subclasses override it.
		return 120;
	}

	/**
	 * Menu for the documentation fields
	 */

	protected JPopupMenu getMenuDocumentation() {
		if (menuDocumentation == null) {
			// Undo/redo
			JMenuItem undoMenu = new JMenuItem("Undo");
			// Starts disabled; updateUndoRedoMenus enables it when the undo history allows.
			undoMenu.setEnabled(false);
			undoMenu.setMnemonic('U');
			undoMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
					InputEvent.CTRL_MASK));
			undoMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionDocumentationUndo();
				}
			});
			JMenuItem redoMenu = new JMenuItem("Redo");
			redoMenu.setEnabled(false);
			redoMenu.setMnemonic('R');
			redoMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
					InputEvent.CTRL_MASK));
			redoMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionDocumentationRedo();
				}
			});
			// Clipboard
			JMenuItem cutMenu = new JMenuItem("Cut");
			cutMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
					InputEvent.CTRL_MASK));
			cutMenu.setMnemonic('C');
			cutMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionDocumentationCut();
				}
			});
			JMenuItem copyMenu = new JMenuItem("Copy");
			copyMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
					InputEvent.CTRL_MASK));
			copyMenu.setMnemonic('O');
			copyMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionDocumentationCopy();
				}
			});
			JMenuItem pasteMenu = new JMenuItem("Paste");
			pasteMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
					InputEvent.CTRL_MASK));
			pasteMenu.setMnemonic('P');
			pasteMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionDocumentationPaste();
				}
			});
			JMenuItem selectAllMenu = new JMenuItem("Select All");
			selectAllMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
					InputEvent.CTRL_MASK));
			selectAllMenu.setMnemonic('A');
			selectAllMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionDocumentationSelectAll();
				}
			});
			// Print
			JMenuItem printMenu = new JMenuItem("Print...");
			printMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
					InputEvent.CTRL_MASK));
			printMenu.setMnemonic('P');
			printMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionDocumentationPrint();
				}
			});
			// Menu
			menuDocumentation = new JPopupMenu("Documentation");
			// Undo and Redo must stay at indices 0 and 1, because updateUndoRedoMenus looks them
			// up by position.
			menuDocumentation.add(undoMenu);
			menuDocumentation.add(redoMenu);
			menuDocumentation.add(new JSeparator());
			menuDocumentation.add(cutMenu);
			menuDocumentation.add(copyMenu);
			menuDocumentation.add(pasteMenu);
			menuDocumentation.add(selectAllMenu);
			menuDocumentation.add(new JSeparator());
			menuDocumentation.add(printMenu);
		}
		return menuDocumentation;
	}

	/**
	 * Text to print for the edited object
	 */

	protected abstract String getTextToPrint();

	/**
	 * Getter for the undo/redo manager of the documentation field.
	 */

	protected TextUndoManager getUndoManager() {
		if (undoManager == null) {
			// Every recorded edit refreshes the Undo and Redo items.
			undoManager = new TextUndoManager(getFieldDocumentation(),
					new UndoableEditListener() {
						public void undoableEditHappened(UndoableEditEvent e) {
							updateUndoRedoMenus();
						}
					});
		}
		return undoManager;
	}

	/**
	 * Initialize the content of the dialog
	 */

	private void initialize() {
		// Closing dialog
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				actionCancel();
			}
		});
		// OK button and actions
		JButton buttonOK = new JButton("OK");
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionOK();
			}
		});
		// Enter in the name field triggers OK.
		getRootPane().setDefaultButton(buttonOK);
		// Cancel button and actions
		JButton buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionCancel();
			}
		});
		// Bottom panel
		JPanel bottomPanel = new JPanel();
		// Read-only dialogs show only OK, in a single column. Closing the window still goes
		// through actionCancel.
		JPanel grid = new JPanel(new GridLayout(1, isEditable() ? 2 : 1, 5, 5));
		grid.add(buttonOK);
		if (isEditable()) {
			grid.add(buttonCancel);
		}
		bottomPanel.add(grid);
		// Content panel
		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// buildContentPane runs from the superclass constructor, before subclass field
		// initializers and constructor bodies. Subclasses may rely only on getEditedObject(),
		// isEditable() and the lazy getters here.
		contentPanel.add(buildContentPane(), BorderLayout.CENTER);
		contentPanel.add(bottomPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);
		pack();
	}

	/**
	 * Getter for property editable
	 */

	public boolean isEditable() {
		return editable;
	}

	/**
	 * Getter for property modified. Always 'false' if not isEditable().
	 */

	public boolean isModified() {
		// Both conditions are required, so a read-only dialog never reports a change even after
		// OK.
		if (isEditable() && modified) {
			return true;
		}
		return false;
	}

	/**
	 * Setter property editedObject
	 */

	protected void setEditedObject(Object object) {
		editedObject = object;
	}

	/**
	 * Setter for property modified
	 */

	protected void setModified(boolean modified) {
		this.modified = modified;
	}

	/**
	 * Update the status of the undo/redo menus for the documentation
	 */

	protected void updateUndoRedoMenus() {
		// Index 0 is Undo and index 1 is Redo, as added in getMenuDocumentation.
		getMenuDocumentation().getComponent(0).setEnabled(
				getUndoManager().canUndo());
		getMenuDocumentation().getComponent(1).setEnabled(
				getUndoManager().canRedo());
	}

}
