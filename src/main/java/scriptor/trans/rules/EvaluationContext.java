package scriptor.trans.rules;

import com.mia.common.Manageable;

import java.beans.PropertyChangeListener;

/**
 * The context in which a unit is evaluated. It is named after its unit, is removed with it and
 * tells the unit's property changes.
 */
public class EvaluationContext implements Manageable {

	/*
	 * Private attributes
	 */
	private ProjectUnit unit;

	public EvaluationContext(ProjectUnit unit) {
		this.unit = unit;
	}

	public String getKind() {
		return "Evaluation context";
	}

	public String getName() {
		return unit.getName();
	}

	public boolean isRemoved() {
		return unit.isRemoved();
	}

	public String getQualifiedName() {
		return unit.getQualifiedName();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		unit.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		unit.removePropertyChangeListener(listener);
	}

	public String toString() {
		return getName();
	}

	/*
	 * Protected methods
	 */

	protected ProjectUnit getUnit() {
		return unit;
	}

}
