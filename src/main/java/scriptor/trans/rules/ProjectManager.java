/*
 * Holds the current project, which starts as an unnamed project so it is never null, and tells its
 * activity listeners before and after setCurrentProject swaps it; activityEnded is still sent if
 * the swap fails.
 */
package scriptor.trans.rules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the current project; its activity listeners are told before and after the project
 * changes.
 */
public class ProjectManager {

	/*
	 * Private attributes
	 */
	private Project currentProject = new Project("unnamed", null);
	private List listeners = new ArrayList();

	public Project getCurrentProject() {
		return currentProject;
	}

	/**
	 * @throws IllegalArgumentException if the project is null
	 */
	public void setCurrentProject(Project project) {
		if (project == null) {
			throw new IllegalArgumentException("The current project cannot be null");
		}
		// Listeners read the old project in activityStarted and the new one in activityEnded.
		fireActivityStarted();
		try {
			currentProject = project;
		} finally {
			fireActivityEnded();
		}
	}

	public void addActivityListener(ProjectManagerActivityListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeActivityListener(ProjectManagerActivityListener listener) {
		listeners.remove(listener);
	}

	/*
	 * Private methods
	 */

	private void fireActivityStarted() {
		// Iterating a copy lets a listener add or remove listeners while being told, without a
		// ConcurrentModificationException.
		Iterator i = new ArrayList(listeners).iterator();
		while (i.hasNext()) {
			((ProjectManagerActivityListener) i.next()).activityStarted(this);
		}
	}

	private void fireActivityEnded() {
		Iterator i = new ArrayList(listeners).iterator();
		while (i.hasNext()) {
			((ProjectManagerActivityListener) i.next()).activityEnded(this);
		}
	}

}
