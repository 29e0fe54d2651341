package scriptor.trans;

import scriptor.trans.rules.TransLinkManager;

/**
 * Holds the state shared by the evaluations, such as the transient links they create.
 */
public class EvaluationManager {

	/*
	 * Private attributes
	 */
	private TransLinkManager transLinkManager = new TransLinkManager();

	public TransLinkManager getTransLinkManager() {
		return transLinkManager;
	}

}
