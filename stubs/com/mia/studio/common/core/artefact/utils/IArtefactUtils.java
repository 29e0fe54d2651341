/* Stand-in for the hosting studio's artefact services. */
package com.mia.studio.common.core.artefact.utils;

import java.util.List;

/**
 * Finds the artefacts of the studio workspace.
 */
public interface IArtefactUtils {

	/*
	 * Public constants
	 */
	public static final IArtefactUtils INSTANCE = new WorkspaceArtefactUtils();

	/*
	 * Public methods
	 */

	/**
	 * @param refresh true to walk the workspace again, false to reuse the last walk if any
	 * @param filter chooses the artefacts returned
	 * @return the list of the workspace's artefacts the filter accepts
	 */
	public List findAllArtefacts(boolean refresh, IArtefactFilter filter);
}
