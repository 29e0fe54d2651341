/* Stand-in for the shared framework's file extension of a model factory. */
package com.mia.metamodel;

public class FileExtension {

	/*
	 * Private attributes
	 */
	private String extension;

	private String description;

	private boolean isDefault;

	/**
	 * The extension is given without its dot, e.g. "xmi".
	 */
	public FileExtension(String extension, String description, boolean isDefault) {
		this.extension = extension;
		this.description = description;
		this.isDefault = isDefault;
	}

	public String getExtension() {
		return extension;
	}

	public String getDescription() {
		return description;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public String toString() {
		return description;
	}

}
