/*
 * Covers the properties dialogs for the project, for units and for rule set contexts, plus the
 * transformation mode dialog, the evaluation error message and closing trace nodes, all on one
 * program window started once for the class. Dialog calls that return a Boolean run through later
 * and store the answer in result, which result() polls. Other checks build rule sets, trace points
 * or traces directly on the shown project, and put nodes into the Models tree on the event thread.
 */
package scriptor.trans.view.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static scriptor.trans.view.ScriptorTestSupport.click;
import static scriptor.trans.view.ScriptorTestSupport.dialog;
import static scriptor.trans.view.ScriptorTestSupport.find;
import static scriptor.trans.view.ScriptorTestSupport.later;
import static scriptor.trans.view.ScriptorTestSupport.onEdt;
import static scriptor.trans.view.ScriptorTestSupport.waitFor;

import java.awt.Dialog;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mia.trans.trace.EndTracePoint;
import com.mia.trans.trace.TracePoint;

import scriptor.trans.ScriptorProperties;
import scriptor.trans.io.XMLTraceWriter;
import scriptor.trans.rules.EvaluationException;
import scriptor.trans.rules.EvaluationRuleSetContext;
import scriptor.trans.rules.Project;
import scriptor.trans.rules.QARule;
import scriptor.trans.rules.RuleSet;
import scriptor.trans.rules.TracePointsManager;
import scriptor.trans.view.DialogProjectProperties;
import scriptor.trans.view.DialogProjectUnitProperties;
import scriptor.trans.view.ManageableNode;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ScriptorTestSupport;
import scriptor.trans.trace.RuleSetStep;
import scriptor.trans.trace.RuleStep;
import scriptor.trans.trace.Trace;

public class RulesJobsTest {

	/**
	 * Static and set up once, so changes one test makes to the project and the Models tree remain
	 * for the next test.
	 */
	private static ScriptorFrame frame;
	private static ArchitectProjectView view;
	/**
	 * A one-slot array lets the anonymous Runnables store the dialog's return; null means the
	 * dialog has not returned yet. JUnit makes a new instance per test, so each test starts with
	 * null.
	 */
	private final Boolean[] result = new Boolean[1];

	@BeforeClass
	public static void startProgram() throws Exception {
		frame = ScriptorTestSupport.start("-project", "Demo.prj");
		view = (ArchitectProjectView) frame.getTransformationNavigator().getProjectView();
	}

	@AfterClass
	public static void closeWindow() {
		frame.dispose();
	}

	private boolean result() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return result[0] != null;
			}
		});
		return result[0].booleanValue();
	}

	private static void ctrl(final JTextArea area, final int key) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// A key release with the Ctrl mask, sent on the event thread, drives the area's
				// Ctrl+Z and Ctrl+Y handling.
				area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_RELEASED, 0, InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private static void setText(final JTextField field, final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	@Test
	public void projectPropertiesRefuseAnEmptyNameThenApplyNameAndDocumentation() throws Exception {
		final Project project = frame.getProject();
		project.setDocumentation("old");
		later(new Runnable() {
			public void run() {
				// showProjectProperties waits on the modal dialog, so it runs through later and
				// records the dialog's Boolean answer.
				result[0] = DialogProjectProperties.showProjectProperties(frame, project, true);
			}
		});
		final Dialog properties = dialog("Properties of Demo");
		JTextField name = find(properties, JTextField.class);
		final JTextArea documentation = find(properties, JTextArea.class);
		assertEquals("Demo", name.getText());
		assertEquals("old", documentation.getText());

		setText(name, "");
		later(new Runnable() {
			public void run() {
				((JDialog) properties).getRootPane().getDefaultButton().doClick();
			}
		});
		click(dialog("Invalid modifications"), "OK");
		assertTrue(properties.isShowing());

		setText(name, "Renamed");
		onEdt(new Runnable() {
			public void run() {
				documentation.append(" new");
			}
		});
		// Two undos take the text back to "old", and one redo then gives "old new", which OK
		// stores in the project.
		ctrl(documentation, KeyEvent.VK_Z);
		ctrl(documentation, KeyEvent.VK_Z);
		assertEquals("old", documentation.getText());
		ctrl(documentation, KeyEvent.VK_Y);
		click(properties, "OK");
		assertTrue(result());
		assertEquals("Renamed", project.getName());
		assertEquals("old new", project.getDocumentation());
	}

	@Test
	public void unitPropertiesCancelLeavesTheUnit() throws Exception {
		final RuleSet ruleSet = new RuleSet(frame.getProject(), "Locked", true, false);
		later(new Runnable() {
			public void run() {
				result[0] = DialogProjectUnitProperties.showProjectUnitProperties(frame, ruleSet, true);
			}
		});
		Dialog properties = dialog("Properties of Locked");
		setText(find(properties, JTextField.class), "Other");
		// The name typed before Cancel is dropped, and the dialog returns false.
		click(properties, "Cancel");
		assertFalse(result());
		assertEquals("Locked", ruleSet.getName());
	}

	@Test
	public void ruleSetContextPropertiesFromTheModelsTree() throws Exception {
		RuleSet ruleSet = new RuleSet(frame.getProject(), "Rules1", true, true);
		ruleSet.setDocumentation("doc");
		// A rule set context wrapped in a ManageableNode and put first under Models, so
		// actionProperties finds it as the selection.
		final DefaultMutableTreeNode node = new ManageableNode(view, new EvaluationRuleSetContext(ruleSet));
		onEdt(new Runnable() {
			public void run() {
				((DefaultTreeModel) view.getModel()).insertNodeInto(node, view.getModelsNode(), 0);
				view.setSelectionPath(new TreePath(node.getPath()));
			}
		});
		later(new Runnable() {
			public void run() {
				view.actionProperties();
			}
		});
		final Dialog properties = dialog("Properties of Rules1");
		JTextField name = find(properties, JTextField.class);
		assertEquals("Rules1", name.getText());
		// For a rule set context the dialog shows the name read-only, along with the
		// documentation.
		assertFalse(name.isEditable());
		assertEquals("doc", find(properties, JTextArea.class).getText());
		click(properties, "OK");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !properties.isShowing();
			}
		});
	}

	@Test
	public void modeSelectionSavesOnCancelAndOnOK() throws Exception {
		ScriptorProperties options = frame.getScriptor().getProperties();
		options.setUseTrace(true);
		options.setUseTraceBySegments(true);
		options.setUseTraceByFilters(true);
		TracePointsManager points = frame.getProject().getTracePointsManager();
		QARule rule = new QARule(new RuleSet(frame.getProject(), "Traced", true, true), "r", true);
		// A trace point paired with an end point on a rule of a new rule set, with tracing by
		// segments and by filters both turned on beforehand.
		new EndTracePoint(points, rule, true, new TracePoint(points, rule, true));
		Runnable show = new Runnable() {
			public void run() {
				result[0] = DialogModeSelection.showDialogModeSelection(frame);
			}
		};
		later(show);
		DialogModeSelection dialog = (DialogModeSelection) dialog("Transformation options");
		assertNull(find(dialog, JRadioButton.class));
		assertTrue(dialog.getJRadioButtonBySegments().isEnabled() && dialog.getJRadioButtonBySegments().isSelected());
		assertFalse(dialog.getJRadioButtonByFilters().isEnabled());
		// The choices are written on Cancel too: afterwards the details option is on and tracing
		// by filters is stored as off.
		click(dialog, "Show details in evaluation console");
		click(dialog, "Cancel");
		assertFalse(result());
		assertTrue(options.getShowTransformationDetails());
		assertTrue(options.getUseTraceBySegments());
		assertFalse(options.getUseTraceByFilters());

		// Reset so that result() waits for the second dialog's answer instead of reading the
		// first.
		result[0] = null;
		later(show);
		dialog = (DialogModeSelection) dialog("Transformation options");
		click(dialog, "Clear context before transforming");
		click(dialog, "OK");
		assertTrue(result());
		// Clicking the clear-context box turns that option off, and OK returns true.
		assertFalse(options.getClearContextBeforeTransforming());
	}

	@Test
	public void evaluationErrorIsPlainTextWithoutRuleEditing() {
		RuleSet ruleSet = new RuleSet(frame.getProject(), "Rules3", true, true);
		EvaluationException error = new EvaluationException("boom",
				new EvaluationException.StackTraceElement[] { new EvaluationException.StackTraceElement(ruleSet, 3) }, null);
		// The message is the exception's text inside preformatted markup, with no link for editing
		// the rule at the stack element.
		assertEquals("<code><pre><font size='-1'>" + error + "</pre></code>",
				new TransformationStackTraceProvider(frame, error).getMessage());
	}

	@Test
	public void closingTraceNodesRemovesThemFromTheTraceAndTheXml() throws Exception {
		RuleSet ruleSet = new RuleSet(frame.getProject(), "Rules4", true, true);
		final Trace trace = new Trace("trace");
		// A RuleSetStep holding one RuleStep. The rule name "a<b" checks that the writer escapes
		// it as &lt;.
		new RuleStep(new RuleSetStep(trace, ruleSet), new QARule(ruleSet, "a<b", true));
		String top = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<trace>\n  <step type=\"RuleSetStep\" label=\"Rule set Rules4\"";
		assertEquals(top + ">\n    <step type=\"RuleStep\" label=\"Rule a&lt;b\"/>\n  </step>\n</trace>\n", xml(trace));

		// The tree nodes mirror the trace: the trace, then the rule set step, then the rule step.
		final DefaultMutableTreeNode traceNode = new DefaultMutableTreeNode(trace);
		DefaultMutableTreeNode topNode = new DefaultMutableTreeNode(trace.getSteps().get(0));
		DefaultMutableTreeNode ruleNode = new DefaultMutableTreeNode(((RuleSetStep) trace.getSteps().get(0)).getChildren().get(0));
		traceNode.add(topNode);
		topNode.add(ruleNode);
		onEdt(new Runnable() {
			public void run() {
				((DefaultTreeModel) view.getModel()).insertNodeInto(traceNode, view.getModelsNode(), 0);
			}
		});
		close(ruleNode);
		// Closing the rule step node removes that step from its parent, so the rule set step is
		// now written as an empty element.
		assertEquals(top + "/>\n</trace>\n", xml(trace));
		close(traceNode);
		// Closing the trace node removes its remaining steps.
		assertEquals(0, trace.getSteps().size());
	}

	/** Selects the node in the Models tree and closes it. */
	private static void close(final DefaultMutableTreeNode node) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				view.setSelectionPath(new TreePath(node.getPath()));
				// actionClose acts on the selection set just before. It must report success and
				// detach the node from its parent.
				assertTrue(view.actionClose());
				assertNull(node.getParent());
			}
		});
	}

	private static String xml(Trace trace) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLTraceWriter().fileOut(trace.getSteps(), out);
		// fileOut writes the steps as XML into memory, which is read back as UTF-8.
		return out.toString("UTF-8");
	}
}
