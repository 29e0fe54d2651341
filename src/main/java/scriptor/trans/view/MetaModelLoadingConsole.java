/*
 * Console that reports metamodel loading in a small dialog over the frame. Each write replaces the
 * text of a single centred label, and submitRequest drives the dialog through start, end and error
 * requests. It reports itself as disabled, and clear and setEnabled have no effect.
 */
package scriptor.trans.view;

import com.mia.trans.view.console.AbstractSwingConsole;
import com.mia.view.DialogErrorView;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MetaModelLoadingConsole extends AbstractSwingConsole {
	/*
	 * Public constants
	 */
	public static final String START_REQUEST = "start";

	public static final String END_REQUEST = "end";

	public static final String ERROR_REQUEST = "error";

	/*
	 * Private attributes
	 */
	private JFrame frame;

	private JDialog dialog;

	private JLabel label;

	private boolean hasGlassPane;

	public MetaModelLoadingConsole(JFrame frame) {
		super(frame, true, 1);

		this.frame = frame;

		JPanel contents = new JPanel(new BorderLayout());
		contents.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		contents.add(getLabel(), BorderLayout.CENTER);

		this.dialog = new JDialog(frame, "", false);
		// The user cannot dismiss the dialog; an end request hides it.
		this.dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.dialog.setContentPane(contents);
		this.dialog.setLocationRelativeTo(frame);
	}

	public void clear() {
		// does nothing
	}

	/**
	 * Drops the frame, dialog and label references; a later getLabel call would build a fresh
	 * label.
	 */
	protected void free() {
		this.frame = null;
		this.dialog = null;
		this.label = null;
	}

	public Object getContent() {
		return getLabel().getText();
	}

	protected Window getDisplayArea() {
		return dialog;
	}

	private JLabel getLabel() {
		if (label == null) {
			label = new JLabel("", JLabel.CENTER);
		}

		return label;
	}

	/**
	 * Joins all values without separators into the label text, e.g. {"Loading ", "UML"} gives
	 * "Loading UML".
	 */
	protected Runnable getWriter(final Object[] values) {
		return new Runnable() {
			public void run() {
				StringBuffer value = new StringBuffer();

				for (int i = 0; i < values.length;) {
					value.append(values[i++]);
				}

				MetaModelLoadingConsole.this.getLabel().setText(value.toString());
			}
		};
	}

	public boolean isEnabled() {
		return false;
	}

	public void setEnabled(boolean b) {
		// does nothing
	}

	public void submitRequest(String requestName, Object value) {
		if (requestName.equals(START_REQUEST)) {
			// Writing before pack lets the dialog size itself to the new text, and centring after
			// pack uses that size.
			write(value);
			dialog.pack();
			dialog.setLocationRelativeTo(frame);
			setVisible(true);
		} else if (requestName.equals(END_REQUEST)) {
			setVisible(false);
		} else if (requestName.equals(ERROR_REQUEST)) {
			// The value must be non-null, since its toString becomes the error detail.
			DialogErrorView.showError(frame,
					"Unable to load the RefMetaModel :", value.toString(),
					"Load error");
		} else {
			write(value);
		}
	}

}
