/* Stand-in for the hosting studio's artefact filter. */
package com.mia.studio.common.core.artefact.utils;

import com.mia.studio.common.artefact.metamodel.artefact.MSArtefact;

/**
 * Chooses the artefacts a search returns.
 */
public interface IArtefactFilter {

	/**
	 * Visits the filter, e.g. to combine filters.
	 */
	public interface Visitor {
	}

	/*
	 * Public methods
	 */
	public void accept(Visitor visitor);

	/**
	 * @return true to keep the artefact
	 */
	public boolean accept(MSArtefact artefact);
}
