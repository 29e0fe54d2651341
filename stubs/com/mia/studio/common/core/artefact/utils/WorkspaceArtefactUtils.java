/* Stand-in for the hosting studio's artefact services, over a workspace folder. */
package com.mia.studio.common.core.artefact.utils;

import com.mia.studio.common.artefact.metamodel.artefact.MSArtefact;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The studio workspace is the folder given by the Java system property "studio.workspace"
 * (default "workspace" in the working directory). Each sub-folder is a project whose bundle
 * symbolic name is the folder name, and each "*.profile" file in it is an artefact.
 */
class WorkspaceArtefactUtils implements IArtefactUtils {

	/*
	 * Private constants
	 */
	private static final String WORKSPACE_PROPERTY = "studio.workspace";
	private static final String PROFILE_EXTENSION = ".profile";

	/*
	 * Private attributes
	 */
	private List artefacts;

	WorkspaceArtefactUtils() {
		super();
	}

	/*
	 * Public methods
	 */
	public synchronized List findAllArtefacts(boolean refresh, IArtefactFilter filter) {
		if (refresh || artefacts == null)
			artefacts = walkWorkspace();

		List accepted = new ArrayList();
		for (Iterator i = artefacts.iterator(); i.hasNext();) {
			MSArtefact artefact = (MSArtefact) i.next();
			if (filter == null || filter.accept(artefact))
				accepted.add(artefact);
		}
		return accepted;
	}

	/*
	 * Private methods
	 */
	private static File getWorkspace() {
		String workspace = System.getProperty(WORKSPACE_PROPERTY);
		if (workspace != null)
			return new File(workspace);
		return new File(System.getProperty("user.dir"), "workspace");
	}

	/**
	 * @return the artefacts of the workspace, by project name then file name
	 */
	private static List walkWorkspace() {
		List found = new ArrayList();
		File[] projects = getWorkspace().listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isDirectory();
			}
		});
		if (projects == null)
			return found;

		Arrays.sort(projects);
		for (int i = 0; i < projects.length; i++) {
			File[] profiles = projects[i].listFiles(new FileFilter() {
				public boolean accept(File file) {
					return file.isFile() && file.getName().endsWith(PROFILE_EXTENSION);
				}
			});
			if (profiles == null)
				continue;

			Arrays.sort(profiles);
			for (int j = 0; j < profiles.length; j++)
				found.add(new WorkspaceArtefact(projects[i].getName(), profiles[j]));
		}
		return Collections.unmodifiableList(found);
	}
}
