/*
 * Exposes the metamodel browser's display preferences by reading and writing the Scriptor
 * properties, and takes its diagram resource directory from the Scriptor directories. Nothing is
 * cached here: every getter asks the Scriptor properties on each call and every setter writes
 * straight through to them.
 */
package scriptor.trans.view;

import com.mia.view.browser.metamodel.MetaModelBrowserPreferences;

import java.io.File;

import scriptor.trans.Scriptor;

public class BrowserPreferences implements MetaModelBrowserPreferences {
	private Scriptor scriptor ;
	
	public BrowserPreferences(Scriptor scriptor) {
		this.scriptor = scriptor ;
	}

	public File getDiagramResourcesDirectory() {
		return scriptor.getDirectories().getResourcesDiagram() ;
	}

	public boolean isShowAllChildren() {
		return scriptor.getProperties().getShowAllChildren() ;
	}

	public boolean isShowAllLinks() {
		return scriptor.getProperties().getShowAllLinks() ;
	}

	public boolean isShowAllParents() {
		return scriptor.getProperties().getShowAllParents() ;
	}

	/**
	 * The packages flag is stored under the metamodel-packages property, not under a property
	 * named after this method.
	 */
	public boolean isShowPackages() {
		return scriptor.getProperties().getShowMetaModelPackages() ;
	}

	public boolean isShowDerivedLinks() {
		return scriptor.getProperties().getShowDerivedLinks() ;
	}

	public void setShowAllChildren(boolean showAllChildren) {
		scriptor.getProperties().setShowAllChildren(showAllChildren) ;
	}

	public void setShowAllLinks(boolean showAllLinks) {
		scriptor.getProperties().setShowAllLinks(showAllLinks) ;
	}

	public void setShowAllParents(boolean showAllParents) {
		scriptor.getProperties().setShowAllParents(showAllParents) ;
	}


	public void setShowPackages(boolean showPackages) {
		scriptor.getProperties().setShowMetaModelPackages(showPackages) ;
	}

	public void setShowDerivedLinks(boolean showDerivedLinks) {
		scriptor.getProperties().setShowDerivedLinks(showDerivedLinks) ;
	}
}
