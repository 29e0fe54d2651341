/* Stand-in for the shared framework's transient link tree-node content. */
package com.mia.view.browser.model;

/**
 * <code>TransientLinkModel</code> is the user object of the tree node grouping the targets of a
 * transient link, that is a link known outside the model's metamodel.
 */
public class TransientLinkModel {

	/**
	 * The label of the group.
	 */
	private String label;

	private TransientLinkModel(String label) {
		this.label = label;
	}

	/**
	 * Returns the tree-node user object for a transient link group.
	 * @param label the label of the group.
	 * @return the tree-node user object.
	 */
	public static Object getTransientLink(String label) {
		return new TransientLinkModel(label);
	}

	public String toString() {
		return label;
	}
}
