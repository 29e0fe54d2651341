package com.mia.trans.trace;

import com.mia.common.Manageable;
import com.mia.resource.MiaResource;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

import scriptor.trans.rules.TracePointsManager;

/**
 * A point of a project where the transformation trace is controlled: a start trace point opens a
 * segment on a rule, an end trace point closes it, and a filter trace point keeps the steps
 * where a rule or a variable meets an object of a model. A trace point belongs to its
 * manager; its kind is also the name of its icon.
 */
public class TracePoint {

	/*
	 * Public constants
	 */
	public static final String START = "start_trace_point";
	public static final String END = "end_trace_point";
	public static final String FILTER = "filter_trace_point";

	/*
	 * Private constants
	 */
	private static final String KINDS = "trace_points";

	/*
	 * Private attributes
	 */
	private TracePointsManager manager;
	private String kind;
	private Object element;
	private boolean enabled;
	private MiaResource model;
	private Resource resource;
	private String fragment;
	private EObject object;

	/**
	 * A start trace point on a rule, added to the manager.
	 */
	public TracePoint(TracePointsManager manager, Object element, boolean enabled) {
		this(manager, START, element, enabled, null, null);
	}

	/**
	 * A filter trace point on a rule or a variable, for an object of a model, added to the
	 * manager.
	 */
	public TracePoint(TracePointsManager manager, Object element, boolean enabled, MiaResource model, EObject object) {
		this(manager, FILTER, element, enabled, model, object);
	}

	/**
	 * The object is remembered by its place in its resource, so that it can be found again when
	 * the model is reloaded.
	 */
	protected TracePoint(TracePointsManager manager, String kind, Object element, boolean enabled, MiaResource model, EObject object) {
		this.manager = manager;
		this.kind = kind;
		this.element = element;
		this.enabled = enabled;
		this.model = model;
		this.object = object;
		if (object != null) {
			resource = object.eResource();
			if (resource != null) {
				fragment = resource.getURIFragment(object);
			}
		}
		manager.addTracePoint(this);
	}

	public static String getKINDS() {
		return KINDS;
	}

	public String getKind() {
		return kind;
	}

	public boolean enabled() {
		return enabled;
	}

	/**
	 * The rule or variable the trace point is set on.
	 */
	public Object getElement() {
		return element;
	}

	/**
	 * The model the trace point is tied to, or null.
	 */
	public MiaResource getModel() {
		return model;
	}

	/**
	 * Finds the object again in its model, after the model was reloaded.
	 */
	public void resolve() {
		if (model == null) {
			return;
		}
		if (resource != null && fragment != null) {
			object = resource.getEObject(fragment);
		}
		if (object != null && !model.contains(object)) {
			object = null;
		}
	}

	/**
	 * A trace point is invalid once its element is removed, or, for a filter, once its object
	 * is lost.
	 */
	public boolean isValid() {
		if (element instanceof Manageable && ((Manageable) element).isRemoved()) {
			return false;
		}
		return !FILTER.equals(kind) || object != null;
	}

	protected TracePointsManager getManager() {
		return manager;
	}

}
