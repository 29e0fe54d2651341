package scriptor.trans.rules;

/**
 * The import of a service set by a unit; it names the imported service set.
 */
public class ServiceSetImport extends AbstractManageable {

	/*
	 * Private attributes
	 */
	private ProjectUnit importer;

	public ServiceSetImport(ProjectUnit importer, String serviceSetName) {
		super(serviceSetName);
		this.importer = importer;
	}

	public String getKind() {
		return "Service set import";
	}

	protected AbstractManageable getOwner() {
		return importer;
	}

}
