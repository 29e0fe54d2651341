/* Stand-in for the shared framework's listener of the licence-manager connection. */
package com.mia.core.lm;

import java.util.List;

/**
 * Told about the licence-manager connection of a tool.
 */
public interface ToolLmConnectionListener {

	/*
	 * Public methods
	 */
	public MiaConfiguration getSelectedConfiguration(List<MiaConfiguration> configurations);

	public void failed(String message);

	public void refused(String message);

	public void closed(String message);

	public void evaluation(int nbDays);

	public void opened(String processName);
}
