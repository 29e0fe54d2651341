/* Stand-in for the hosting studio's factory of the generation kernel. */
package com.mia.studio.generation.core.artefact.utils;

import scriptor.generic.Scriptor;

/**
 * Creates the generation kernel on first use and gives that one afterwards.
 */
class DefaultScriptorFactory implements IScriptorFactory {

	/*
	 * Private attributes
	 */
	private Scriptor scriptor;

	DefaultScriptorFactory() {
		super();
	}

	public synchronized Scriptor getScriptor() {
		if (scriptor == null)
			scriptor = new Scriptor();
		return scriptor;
	}
}
