/* Stand-in for the hosting studio's launch settings. */
package com.mia.studio.common.ui.jface.internal.launch;

/**
 * Launch settings, read from Java system properties.
 */
public final class LaunchUIHelper {

	/*
	 * Private constants
	 */
	private static final String OLD_SELECTION_PROPERTY = "studio.modelOldSelectionType";

	private LaunchUIHelper() {
	}

	/**
	 * @return the Java system property "studio.modelOldSelectionType", true when it is not set
	 */
	public static boolean isModelOldSelectionTypeEnabled() {
		return Boolean.valueOf(System.getProperty(OLD_SELECTION_PROPERTY, "true")).booleanValue();
	}
}
