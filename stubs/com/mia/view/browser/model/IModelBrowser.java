/* Stand-in for the shared framework's model browser interface. */
package com.mia.view.browser.model;

import com.mia.resource.MiaResource;

/**
 * A view that browses the content of one model. Implementations are Swing components.
 */
public interface IModelBrowser {

	/**
	 * Returns the browsed model.
	 * @return the browsed model.
	 */
	public MiaResource getModel();

	/**
	 * Browses another model.
	 * @param model the model to browse.
	 */
	public void setModel(MiaResource model);

	/**
	 * Rebuilds the views from the content of the browsed model.
	 */
	public void modelChanged();
}
