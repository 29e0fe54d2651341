package scriptor.trans.rules;

import com.mia.trans.trace.EndTracePoint;
import com.mia.trans.trace.TracePoint;

import java.util.Iterator;
import java.util.List;

/**
 * A rule of a rule set, made of a query part and an action part. Its trace points are those the
 * project's trace points manager holds for it.
 */
public class QARule extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private RuleSet ruleSet;
	private boolean enabled;

	public QARule(RuleSet ruleSet, String name, boolean enabled) {
		super(name);
		this.ruleSet = ruleSet;
		this.enabled = enabled;
	}

	public String getKind() {
		return "Rule";
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean hasStartTracePoint() {
		return !getTracePoints(TracePoint.START).isEmpty();
	}

	public boolean hasEndTracePoint() {
		return !getTracePoints(TracePoint.END).isEmpty();
	}

	/**
	 * Tells if a trace segment starts at this rule: one of its start trace points is enabled.
	 */
	public boolean isStart() {
		Iterator i = getTracePoints(TracePoint.START).iterator();
		while (i.hasNext()) {
			if (((TracePoint) i.next()).enabled()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tells if a trace segment ends at this rule: one of its end trace points is enabled and has
	 * its start.
	 */
	public boolean isEnd() {
		Iterator i = getTracePoints(TracePoint.END).iterator();
		while (i.hasNext()) {
			EndTracePoint point = (EndTracePoint) i.next();
			if (point.enabled() && !point.isOrphaned()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasFilterTracePoint() {
		return !getTracePoints(TracePoint.FILTER).isEmpty();
	}

	public boolean hasEnabledFilterTracePoint() {
		Iterator i = getTracePoints(TracePoint.FILTER).iterator();
		while (i.hasNext()) {
			if (((TracePoint) i.next()).enabled()) {
				return true;
			}
		}
		return false;
	}

	protected AbstractManageable getOwner() {
		return ruleSet;
	}

	/*
	 * Private methods
	 */

	private List getTracePoints(String kind) {
		return ruleSet.getProject().getTracePointsManager().getTracePoints(this, kind);
	}

}
