/* Stand-in for the generation kernel's project-loading handler. */
package scriptor.generic.kernel;

/**
 * Handles the events of a project loading; NULL_HANDLER is the handler that asks nothing.
 */
public class ProjectLoadingHandler {

	/*
	 * Public constants
	 */
	public static final ProjectLoadingHandler NULL_HANDLER = new ProjectLoadingHandler();

	protected ProjectLoadingHandler() {
		super();
	}
}
