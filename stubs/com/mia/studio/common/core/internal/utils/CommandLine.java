/* Stand-in for the hosting studio's command-line properties. */
package com.mia.studio.common.core.internal.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "-key value" pairs of a command line, in their order. A "-key" followed by another "-key"
 * or by the end has the value "true"; a value with no key before it is ignored.
 */
public class CommandLine {

	/*
	 * Private constants
	 */
	private static final String KEY_PREFIX = "-";
	private static final String FLAG_VALUE = "true";

	/*
	 * Private attributes
	 */
	private final Map properties = new LinkedHashMap();

	public CommandLine(String[] args) {
		int i = 0;
		while (i < args.length) {
			if (isKey(args[i])) {
				String key = args[i].substring(KEY_PREFIX.length());
				if (i + 1 < args.length && !isKey(args[i + 1])) {
					properties.put(key, args[i + 1]);
					i += 2;
				} else {
					properties.put(key, FLAG_VALUE);
					i++;
				}
			} else {
				i++;
			}
		}
	}

	/*
	 * Public methods
	 */

	/**
	 * @return the value of the key, or null if absent
	 */
	public String getProperty(String key) {
		return (String) properties.get(key);
	}

	/**
	 * @return the file the value of the key names, or null if absent
	 */
	public File getFileProperty(String key) {
		String value = getProperty(key);
		if (value == null)
			return null;
		return new File(value);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	/**
	 * @return the keys, in the order they were first given; a snapshot, so setProperty may be
	 *         called while iterating
	 */
	public Iterator getPropertyNames() {
		return new ArrayList(properties.keySet()).iterator();
	}

	/*
	 * Private methods
	 */
	private static boolean isKey(String arg) {
		return arg.startsWith(KEY_PREFIX) && arg.length() > KEY_PREFIX.length();
	}
}
