/* Stand-in for the shared framework's licence configuration (an edition with its distributions). */
package com.mia.core.lm;

/**
 * A configuration granted by the licence manager.
 */
public interface MiaConfiguration {

	/**
	 * @return true when the configuration includes the named distribution
	 */
	public boolean hasDistribution(String distribution);
}
