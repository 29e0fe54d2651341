package scriptor.trans.rules;

import com.mia.common.Manageable;
import com.mia.resource.VisibilityKind;

/**
 * A service, provided by a service set or, for a system service, by the element that defines it.
 */
public class Service extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private Manageable provider;
	private VisibilityKind visibility;
	private boolean enabled;

	public Service(Manageable provider, String name, VisibilityKind visibility, boolean enabled) {
		super(name);
		this.provider = provider;
		this.visibility = visibility;
		this.enabled = enabled;
	}

	public String getKind() {
		return "Service";
	}

	public Manageable getProvider() {
		return provider;
	}

	public VisibilityKind getVisibility() {
		return visibility;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getQualifiedName() {
		return provider.getQualifiedName() + "." + getName();
	}

}
