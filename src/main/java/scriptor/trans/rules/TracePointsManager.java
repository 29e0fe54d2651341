package scriptor.trans.rules;

import com.mia.resource.MiaResource;
import com.mia.trans.trace.EndTracePoint;
import com.mia.trans.trace.TracePoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the trace points of a project. A segment is a start trace point and its end trace point;
 * each segment is given by its end trace point, whose start is <code>getStart()</code>.
 */
public class TracePointsManager {

	/*
	 * Private attributes
	 */
	private List tracePoints = new ArrayList();

	/**
	 * Called by the trace point itself when it is made.
	 */
	public synchronized void addTracePoint(TracePoint point) {
		if (!tracePoints.contains(point)) {
			tracePoints.add(point);
		}
	}

	/**
	 * The trace points of the given kind set on the element.
	 */
	public synchronized List getTracePoints(Object element, String kind) {
		List result = new ArrayList();
		Iterator i = tracePoints.iterator();
		while (i.hasNext()) {
			TracePoint point = (TracePoint) i.next();
			if (point.getElement() == element && point.getKind().equals(kind)) {
				result.add(point);
			}
		}
		return result;
	}

	/**
	 * The segments, as the end trace points that have their start.
	 */
	public synchronized Collection getSegments() {
		List result = new ArrayList();
		Iterator i = tracePoints.iterator();
		while (i.hasNext()) {
			Object point = i.next();
			if (point instanceof EndTracePoint && !((EndTracePoint) point).isOrphaned()) {
				result.add(point);
			}
		}
		return result;
	}

	public synchronized Collection getFilterTracePoints() {
		List result = new ArrayList();
		Iterator i = tracePoints.iterator();
		while (i.hasNext()) {
			TracePoint point = (TracePoint) i.next();
			if (TracePoint.FILTER.equals(point.getKind())) {
				result.add(point);
			}
		}
		return result;
	}

	/**
	 * Drops the trace points tied to the model, when the model is closed.
	 */
	public synchronized void removeTracePoints(MiaResource model) {
		Iterator i = tracePoints.iterator();
		while (i.hasNext()) {
			if (((TracePoint) i.next()).getModel() == model) {
				i.remove();
			}
		}
	}

	/**
	 * Finds again the objects of the filter trace points tied to the model, when the model is
	 * reloaded.
	 */
	public synchronized void updateFilterTracePoints(MiaResource model) {
		Iterator i = tracePoints.iterator();
		while (i.hasNext()) {
			TracePoint point = (TracePoint) i.next();
			if (TracePoint.FILTER.equals(point.getKind()) && point.getModel() == model) {
				point.resolve();
			}
		}
	}

	/**
	 * Drops the invalid trace points until none is left: dropping a start trace point orphans
	 * its end trace point, which is dropped in turn.
	 */
	public synchronized void validate() {
		boolean changed = true;
		while (changed) {
			changed = false;
			Iterator i = new ArrayList(tracePoints).iterator();
			while (i.hasNext()) {
				TracePoint point = (TracePoint) i.next();
				if (!point.isValid()) {
					tracePoints.remove(point);
					changed = true;
				}
			}
		}
	}

}
