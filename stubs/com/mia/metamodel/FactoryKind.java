/* Stand-in for the shared framework's kinds of model factories (what a factory reads from or writes to). */
package com.mia.metamodel;

public final class FactoryKind {

	/*
	 * Public constants
	 */
	public static final FactoryKind FILE = new FactoryKind("File");

	public static final FactoryKind DIRECTORY = new FactoryKind("Directory");

	/*
	 * Private attributes
	 */
	private String name;

	private FactoryKind(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

}
