/* Stand-in for the hosting studio's access to the generation kernel. */
package com.mia.studio.generation.core.artefact.utils;

import scriptor.generic.Scriptor;

/**
 * Gives the generation kernel.
 */
public interface IScriptorFactory {

	/*
	 * Public constants
	 */
	public static final IScriptorFactory INSTANCE = new DefaultScriptorFactory();

	/**
	 * @return the generation kernel, the same one on every call
	 */
	public Scriptor getScriptor();
}
