package scriptor.trans;

import com.mia.core.lm.MiaConfiguration;
import com.mia.metamodel.MiaResourceFactory;

/**
 * The rights granted by the licence. Without a configuration it is an edition with no rights.
 */
public class Edition {

	/*
	 * Private attributes
	 */
	private MiaConfiguration configuration;

	public Edition(MiaConfiguration configuration) {
		this.configuration = configuration;
	}

	public boolean canEditRules() {
		return configuration != null;
	}

	public boolean canUseTraces() {
		return configuration != null;
	}

	/**
	 * @throws SecurityException when the factory needs a distribution the edition lacks
	 */
	public void checkRequiredDistributionForConnector(MiaResourceFactory factory) {
		String distribution = factory.getRequiredDistribution();
		if (distribution != null && (configuration == null || !configuration.hasDistribution(distribution))) {
			throw new SecurityException("The edition has no distribution " + distribution + " for the format " + factory);
		}
	}

	public String toString() {
		if (configuration == null) {
			return "No Edition";
		}
		return configuration.toString();
	}

}
