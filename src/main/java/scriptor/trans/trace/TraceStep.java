package scriptor.trans.trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A step of a trace: either a top step of the trace or a child of another step.
 */
public abstract class TraceStep {

	/*
	 * Private attributes
	 */
	private Trace trace;
	private TraceStep parent;
	private List children = new ArrayList();

	/**
	 * A top step, added to the trace.
	 */
	protected TraceStep(Trace trace) {
		this.trace = trace;
		trace.addStep(this);
	}

	/**
	 * A child step, added to its parent.
	 */
	protected TraceStep(TraceStep parent) {
		this.parent = parent;
		parent.children.add(this);
	}

	public List getChildren() {
		return Collections.unmodifiableList(children);
	}

	/**
	 * Removes the step, with its children, from its parent or its trace.
	 */
	public void remove() {
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		} else if (trace != null) {
			trace.removeStep(this);
			trace = null;
		}
	}

}
