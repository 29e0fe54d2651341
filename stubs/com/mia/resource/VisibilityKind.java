/* Stand-in for the shared framework's visibility kinds of models and services. */
package com.mia.resource;

public final class VisibilityKind {

	/*
	 * Public constants
	 */
	public static final VisibilityKind SYSTEM = new VisibilityKind("system");

	public static final VisibilityKind PRIVATE = new VisibilityKind("private");

	public static final VisibilityKind PUBLIC = new VisibilityKind("public");

	public static final VisibilityKind PUBLIC_QUERY = new VisibilityKind("public query");

	public static final VisibilityKind PUBLIC_ACTION = new VisibilityKind("public action");

	/*
	 * Private attributes
	 */
	private String name;

	private VisibilityKind(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

}
