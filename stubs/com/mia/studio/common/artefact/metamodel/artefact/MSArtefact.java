/* Stand-in for the hosting studio's artefact: a file of one of its projects. */
package com.mia.studio.common.artefact.metamodel.artefact;

/**
 * An artefact of a hosting-studio project.
 */
public interface MSArtefact {

	/**
	 * @return the bundle symbolic name of the project holding the artefact
	 */
	public String getBundleSymbolicName();
}
