package scriptor.trans.rules;

/**
 * Told when the project manager starts and ends an activity, such as changing the current
 * project.
 */
public interface ProjectManagerActivityListener {

	void activityStarted(ProjectManager manager);

	void activityEnded(ProjectManager manager);

}
