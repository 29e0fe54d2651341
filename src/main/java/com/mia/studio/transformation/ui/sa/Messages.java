/*
 * Holds localized toolbar strings as public static fields. The static initializer has NLS fill
 * each field from the properties bundle named by BUNDLE_NAME, matching keys to field names. The
 * private constructor keeps the class from being instantiated.
 */
package com.mia.studio.transformation.ui.sa;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	private static final String BUNDLE_NAME = "com.mia.studio.transformation.ui.sa.messages"; //$NON-NLS-1$

	public static String ScriptorToolBar_CreateA;
	public static String ScriptorToolBar_CreateAn;
	public static String ScriptorToolBar_CreatesAnEmpty;
	public static String ScriptorToolBar_LaunchTransformation;
	public static String ScriptorToolBar_Model;
	public static String ScriptorToolBar_New;
	public static String ScriptorToolBar_Open;
	public static String ScriptorToolBar_OpenA;
	public static String ScriptorToolBar_ReloadTheCurrent;
	public static String ScriptorToolBar_ReloadTheSelectedModel;
	public static String ScriptorToolBar_Save;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages()
	{
	}
}
