/*
 * A child trace step for one service call; super(parent) appends it to the parent's children, and
 * getService gives back the called service.
 */
package scriptor.trans.trace;

import scriptor.trans.rules.Service;

/**
 * A call of a service.
 */
public class ServiceStep extends TraceStep {

	/*
	 * Private attributes
	 */
	private Service service;

	public ServiceStep(TraceStep parent, Service service) {
		super(parent);
		this.service = service;
	}

	public Service getService() {
		return service;
	}

	public String toString() {
		return service.getKind() + " " + service;
	}

}
