package scriptor.trans.trace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The trace of an evaluation: the tree of the steps it went through.
 */
public class Trace {

	/*
	 * Private attributes
	 */
	private String name;
	private List steps = new ArrayList();

	public Trace(String name) {
		this.name = name;
	}

	/**
	 * The top steps of the trace.
	 */
	public List getSteps() {
		return Collections.unmodifiableList(steps);
	}

	/**
	 * Discards the trace: all its steps are removed.
	 */
	public void remove() {
		Object[] top = steps.toArray();
		for (int i = 0; i < top.length; i++) {
			((TraceStep) top[i]).remove();
		}
	}

	public String toString() {
		return name;
	}

	/*
	 * Package methods
	 */

	void addStep(TraceStep step) {
		steps.add(step);
	}

	void removeStep(TraceStep step) {
		steps.remove(step);
	}

}
