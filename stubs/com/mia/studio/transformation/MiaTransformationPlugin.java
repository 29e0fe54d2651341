/* Stand-in for the hosting studio's transformation plug-in activator. */
package com.mia.studio.transformation;

/**
 * The transformation plug-in; there is one, named by its identifier.
 */
public class MiaTransformationPlugin {

	/*
	 * Private constants
	 */
	private static final String PLUGIN_ID = "com.mia.studio.transformation";

	private static final MiaTransformationPlugin plugin = new MiaTransformationPlugin();

	private MiaTransformationPlugin() {
	}

	/*
	 * Public methods
	 */
	public static MiaTransformationPlugin getDefault() {
		return plugin;
	}

	public String toString() {
		return PLUGIN_ID;
	}
}
