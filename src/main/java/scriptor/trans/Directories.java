package scriptor.trans;

import java.io.File;

/**
 * The directories of an installation, all found under the scriptor directory.
 */
public class Directories {

	/*
	 * Private attributes
	 */
	private File scriptorDirectory;

	public Directories(File scriptorDirectory) {
		this.scriptorDirectory = scriptorDirectory;
	}

	public File getScriptorDirectory() {
		return scriptorDirectory;
	}

	/**
	 * The resources of the metamodel browser's diagrams: <code>resources/diagram</code>.
	 */
	public File getResourcesDiagram() {
		return new File(new File(scriptorDirectory, "resources"), "diagram");
	}

}
