/* Stand-in for the hosting studio's artefacts: a file in a project folder of the workspace. */
package com.mia.studio.common.core.artefact.utils;

import com.mia.studio.common.artefact.metamodel.artefact.MSArtefact;

import java.io.File;

/**
 * A file of a workspace project; the project's bundle symbolic name is its folder name.
 */
public class WorkspaceArtefact implements MSArtefact {

	/*
	 * Private attributes
	 */
	private final String bundleSymbolicName;
	private final File file;

	public WorkspaceArtefact(String bundleSymbolicName, File file) {
		this.bundleSymbolicName = bundleSymbolicName;
		this.file = file;
	}

	/*
	 * Public methods
	 */
	public String getBundleSymbolicName() {
		return bundleSymbolicName;
	}

	public File getFile() {
		return file;
	}

	public String toString() {
		return bundleSymbolicName + "/" + file.getName();
	}
}
