/* Stand-in for the shared framework's metamodel browser preferences. */
package com.mia.view.browser.metamodel;

import java.io.File;

/**
 * The display options of the metamodel browser, read when it shows a class and written when the
 * user changes them.
 */
public interface MetaModelBrowserPreferences {

	/**
	 * Returns the directory of the diagram resources.
	 * @return the directory of the diagram resources.
	 */
	public File getDiagramResourcesDirectory();

	/**
	 * Whether the children of a class include the indirect ones.
	 */
	public boolean isShowAllChildren();

	public void setShowAllChildren(boolean showAllChildren);

	/**
	 * Whether the links of a class include the inherited ones.
	 */
	public boolean isShowAllLinks();

	public void setShowAllLinks(boolean showAllLinks);

	/**
	 * Whether the parents of a class include the indirect ones.
	 */
	public boolean isShowAllParents();

	public void setShowAllParents(boolean showAllParents);

	/**
	 * Whether the classes are grouped by package.
	 */
	public boolean isShowPackages();

	public void setShowPackages(boolean showPackages);

	/**
	 * Whether the derived links are shown.
	 */
	public boolean isShowDerivedLinks();

	public void setShowDerivedLinks(boolean showDerivedLinks);
}
