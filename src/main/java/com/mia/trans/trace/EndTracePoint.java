package com.mia.trans.trace;

import scriptor.trans.rules.TracePointsManager;

/**
 * The end of a trace segment, paired with its start trace point. It is orphaned when its start
 * is missing from the manager or no longer valid.
 */
public class EndTracePoint extends TracePoint {

	/*
	 * Private attributes
	 */
	private TracePoint start;

	/**
	 * @param start the start trace point of the segment, or null
	 */
	public EndTracePoint(TracePointsManager manager, Object element, boolean enabled, TracePoint start) {
		super(manager, END, element, enabled, null, null);
		this.start = start;
	}

	public boolean isOrphaned() {
		return start == null || !start.isValid() || !getManager().getTracePoints(start.getElement(), START).contains(start);
	}

	public boolean isValid() {
		return super.isValid() && !isOrphaned();
	}

}
