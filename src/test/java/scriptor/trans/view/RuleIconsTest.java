/*
 * Checks which icon ViewUtilities picks for each kind of rule model element. Each icon is read
 * through its ImageIcon description: image names joined by "+", with a "disabled " prefix when the
 * element is shown grayed. Trace points registered in the project's TracePointsManager add
 * overlays to the icons of rules and variables, so most cases build a rule, attach points, and
 * compare the description.
 */
package scriptor.trans.view;

import static org.junit.Assert.assertEquals;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.Test;

import com.mia.resource.VisibilityKind;
import com.mia.trans.trace.EndTracePoint;
import com.mia.trans.trace.TracePoint;

import scriptor.trans.rules.Project;
import scriptor.trans.rules.QARule;
import scriptor.trans.rules.QARulePart;
import scriptor.trans.rules.RuleSet;
import scriptor.trans.rules.RuleSetCall;
import scriptor.trans.rules.Service;
import scriptor.trans.rules.ServiceSet;
import scriptor.trans.rules.TracePointsManager;
import scriptor.trans.rules.Variable;
import scriptor.trans.trace.RuleSetStep;
import scriptor.trans.trace.RuleStep;
import scriptor.trans.trace.Trace;

public class RuleIconsTest {

	/**
	 * JUnit makes a new instance for each test method, so every test starts with its own project
	 * and an empty trace point manager.
	 */
	private Project project = new Project("P", null);
	private TracePointsManager points = project.getTracePointsManager();
	private RuleSet ruleSet = new RuleSet(project, "Rules", false, true);

	/** The registry describes an icon by its image names, merged in order. */
	private static String icon(Icon icon) {
		// The cast assumes every icon returned by ViewUtilities is an ImageIcon.
		return ((ImageIcon) icon).getDescription();
	}

	private String rule(QARule rule) {
		return icon(ViewUtilities.getIconRule(rule));
	}

	private QARule newRule(boolean enabled) {
		return new QARule(ruleSet, "r", enabled);
	}

	@Test
	public void ruleIconMergesTheTracePointOverlaysInOrder() {
		assertEquals("rule", rule(newRule(true)));
		QARule start = newRule(true);
		new TracePoint(points, start, true);
		// The five-argument point with null arguments gives a filter overlay on its own (see
		// below), but alongside the three-argument point only debug_rule+play shows.
		new TracePoint(points, start, true, null, null);
		assertEquals("rule+debug_rule+play", rule(start));
		QARule startOff = newRule(true);
		new TracePoint(points, startOff, false);
		assertEquals("rule+debug_rule+play_off", rule(startOff));

		// Each entry gives the overlay expected for start and end point states in that order.
		String[] startAndEnd = { "play_pause_off", "pause", "play", "play_pause" };
		for (int i = 0; i < 4; i++) {
			QARule both = newRule(true);
			// i % 2 enables the end point and i >= 2 enables the start point: i = 0 gives both
			// off, play_pause_off; i = 1 only end on, pause; i = 2 only start on, play; i = 3 both
			// on, play_pause.
			new EndTracePoint(points, both, i % 2 == 1, new TracePoint(points, both, i >= 2));
			assertEquals("rule+debug_rule+" + startAndEnd[i], rule(both));
		}

		QARule from = newRule(true);
		QARule end = newRule(true);
		// The end point sits on rule end while its start point sits on rule from, so end shows the
		// pause overlay alone.
		EndTracePoint endPoint = new EndTracePoint(points, end, true, new TracePoint(points, from, true));
		assertEquals("rule+debug_rule+pause", rule(end));
		from.remove();
		// Removing the rule holding the start point turns the end overlay to its off form, and the
		// end point's own icon becomes disabled.
		assertEquals("rule+debug_rule+pause_off", rule(end));
		assertEquals("disabled end_trace_point", icon(ViewUtilities.getIconTracePoint(endPoint)));

		QARule filtered = newRule(true);
		new TracePoint(points, filtered, false, null, null);
		assertEquals("rule+filter_off", rule(filtered));
		new TracePoint(points, filtered, true, null, null);
		// A second filter point, enabled this time, changes the overlay from filter_off to filter.
		assertEquals("rule+filter", rule(filtered));

		QARule disabled = newRule(false);
		new TracePoint(points, disabled, true);
		// A disabled rule keeps its overlays and only gains the disabled prefix.
		assertEquals("disabled rule+debug_rule+play", rule(disabled));
		// A rule part shows the full icon of the rule it belongs to.
		assertEquals("disabled rule+debug_rule+play", icon(ViewUtilities.getIconManageable(new QARulePart(disabled, "query"))));
		RuleStep step = new RuleStep(new RuleSetStep(new Trace("t"), ruleSet), start);
		// A rule step in a trace shows the icon of its rule, here start with its trace point
		// overlay.
		assertEquals("rule+debug_rule+play", icon(ViewUtilities.getIconTraceStep(step)));
	}

	@Test
	public void eachElementKindGetsItsIcon() {
		assertEquals("project", icon(ViewUtilities.getIconManageable(project)));
		// The two rule sets differ only in the fourth constructor argument: false gives
		// rule_set_unreadable and true gives rule_set_top_level.
		assertEquals("rule_set_unreadable", icon(ViewUtilities.getIconManageable(new RuleSet(project, "R", true, false))));
		assertEquals("rule_set_top_level", icon(ViewUtilities.getIconManageable(new RuleSet(project, "R", true, true))));
		ServiceSet services = new ServiceSet(project, "S", true);
		assertEquals("service_set_unreadable", icon(ViewUtilities.getIconManageable(new ServiceSet(project, "S", false))));
		// The SYSTEM visibility service shows the service_set image, the PRIVATE one with false
		// shows disabled service_private, and PUBLIC_QUERY with true shows the plain service
		// image.
		assertEquals("service_set", icon(ViewUtilities.getIconManageable(new Service(services, "s", VisibilityKind.SYSTEM, false))));
		assertEquals("disabled service_private", icon(ViewUtilities.getIconManageable(new Service(services, "s", VisibilityKind.PRIVATE, false))));
		assertEquals("service", icon(ViewUtilities.getIconManageable(new Service(services, "s", VisibilityKind.PUBLIC_QUERY, true))));
		assertEquals("disabled call", icon(ViewUtilities.getIconManageable(new RuleSetCall(ruleSet, "R", false))));

		Variable variable = new Variable(ruleSet, "v", VisibilityKind.PUBLIC);
		new TracePoint(points, variable, false, null, null);
		// A variable's base image comes from its visibility, and filter points add the same
		// filter_off and filter overlays as on rules.
		assertEquals("visibility_public+filter_off", icon(ViewUtilities.getIconVariable(variable)));
		new TracePoint(points, variable, true, null, null);
		assertEquals("visibility_public+filter", icon(ViewUtilities.getIconVariable(variable)));
	}
}
