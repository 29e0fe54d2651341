package scriptor.trans.rules;

import com.mia.resource.VisibilityKind;
import com.mia.trans.trace.TracePoint;

import java.util.Iterator;
import java.util.List;

/**
 * A variable of a unit. Its filter trace points are those the project's trace points manager
 * holds for it.
 */
public class Variable {

	/*
	 * Private attributes
	 */
	private ProjectUnit unit;
	private String name;
	private VisibilityKind visibility;

	public Variable(ProjectUnit unit, String name, VisibilityKind visibility) {
		this.unit = unit;
		this.name = name;
		this.visibility = visibility;
	}

	public VisibilityKind getVisibility() {
		return visibility;
	}

	public boolean hasFilterTracePoint() {
		return !getFilterTracePoints().isEmpty();
	}

	public boolean hasEnabledFilterTracePoint() {
		Iterator i = getFilterTracePoints().iterator();
		while (i.hasNext()) {
			if (((TracePoint) i.next()).enabled()) {
				return true;
			}
		}
		return false;
	}

	public String toString() {
		return name;
	}

	/*
	 * Private methods
	 */

	private List getFilterTracePoints() {
		return unit.getProject().getTracePointsManager().getTracePoints(this, TracePoint.FILTER);
	}

}
