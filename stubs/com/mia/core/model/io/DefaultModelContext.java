/* Stand-in for the shared framework's context handed to the model readers and writers. */
package com.mia.core.model.io;

import com.mia.core.console.Console;
import com.mia.metamodel.MetamodelDefinition;

import java.io.File;

import javax.swing.JFrame;

import org.osgi.framework.Bundle;

/**
 * What a model reader or writer may need while it runs: the console it reports to, the bundle
 * that declares it, the metamodel, the owning frame and the tool's root directory. It travels in
 * the load and save options under "CONNECTOR_CONTEXT".
 */
public class DefaultModelContext {

	/*
	 * Private attributes
	 */
	private final Console console;
	private Bundle connectorBundle;
	private MetamodelDefinition metamodelDefinition;
	private JFrame frame;
	private File miaRootDirectory;

	public DefaultModelContext(Console console) {
		this.console = console;
	}

	/*
	 * Public methods
	 */
	public void setConnectorBundle(Bundle connectorBundle) {
		this.connectorBundle = connectorBundle;
	}

	public void setMetamodelDefinition(MetamodelDefinition metamodelDefinition) {
		this.metamodelDefinition = metamodelDefinition;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	public void setMiaRootDirectory(File miaRootDirectory) {
		this.miaRootDirectory = miaRootDirectory;
	}

	public String toString() {
		return "model context [console=" + console + ", bundle=" + connectorBundle + ", metamodel="
				+ metamodelDefinition + ", frame=" + (frame == null ? null : frame.getTitle())
				+ ", root=" + miaRootDirectory + "]";
	}
}
