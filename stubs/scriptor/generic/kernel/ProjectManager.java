/* Stand-in for the generation kernel's project manager. */
package scriptor.generic.kernel;

import java.io.File;
import java.io.FileFilter;

/**
 * Loads the generation projects of the hosting studio's workspace: the folder named after the
 * project's bundle symbolic name, under the folder given by the Java system property
 * "studio.workspace" (default "workspace" in the working directory).
 */
public class ProjectManager {

	/*
	 * Private constants
	 */
	private static final String WORKSPACE_PROPERTY = "studio.workspace";
	private static final String PROFILE_EXTENSION = ".profile";

	public ProjectManager() {
		super();
	}

	/*
	 * Public methods
	 */

	/**
	 * @return the project of the workspace folder named bundleSymbolicName
	 * @throws IllegalArgumentException when there is no such folder or it holds no profile
	 */
	public Object loadProject(String bundleSymbolicName, ProjectLoadingHandler handler) {
		if (bundleSymbolicName == null || bundleSymbolicName.length() == 0)
			throw new IllegalArgumentException("No project name given");
		if (handler == null)
			throw new IllegalArgumentException("No loading handler given for the project " + bundleSymbolicName);

		File folder = new File(getWorkspace(), bundleSymbolicName);
		if (!folder.isDirectory())
			throw new IllegalArgumentException("There is no project " + bundleSymbolicName + " in the workspace " + getWorkspace());

		File[] profiles = folder.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isFile() && file.getName().endsWith(PROFILE_EXTENSION);
			}
		});
		if (profiles == null || profiles.length == 0)
			throw new IllegalArgumentException("The project " + bundleSymbolicName + " holds no profile");

		return new Project(bundleSymbolicName);
	}

	/*
	 * Private methods
	 */
	private static File getWorkspace() {
		String workspace = System.getProperty(WORKSPACE_PROPERTY);
		if (workspace != null)
			return new File(workspace);
		return new File(System.getProperty("user.dir"), "workspace");
	}
}
