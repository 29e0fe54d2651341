/* Stand-in for the hosting studio's generation artefact services. */
package com.mia.studio.generation.core.artefact.utils;

import com.mia.studio.common.artefact.metamodel.artefact.MSArtefact;
import com.mia.studio.common.core.artefact.utils.IArtefactFilter;
import com.mia.studio.common.core.artefact.utils.WorkspaceArtefact;

/**
 * Filters of the generation artefacts.
 */
public interface IGenerationArtefactUtils {

	/*
	 * Public constants
	 */

	/**
	 * Accepts the profile artefacts: the workspace files named "*.profile".
	 */
	public static final IArtefactFilter PROFILE_FILTER = new IArtefactFilter() {
		public void accept(Visitor visitor) {
		}

		public boolean accept(MSArtefact artefact) {
			return artefact instanceof WorkspaceArtefact
					&& ((WorkspaceArtefact) artefact).getFile().getName().endsWith(".profile");
		}
	};
}
