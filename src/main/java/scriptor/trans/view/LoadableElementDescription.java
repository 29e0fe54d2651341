/*
 * Describes the five kinds of element that can be loaded (project, scenario, rule set, service set
 * and model), each as a name plus an icon. It also supplies a list renderer that shows a
 * description by that name and icon. The constructor is private, so the five constants are the
 * only instances; getDescription maps a name back to one of them, and callers can compare
 * descriptions by reference. The names come from each rule class's kind(), apart from the literal
 * Model.
 */
package scriptor.trans.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import scriptor.trans.rules.Project;
import scriptor.trans.rules.RuleSet;
import scriptor.trans.rules.Scenario;
import scriptor.trans.rules.ServiceSet;

public class LoadableElementDescription
implements Comparable {

	/*
	 * Static classes
	 */
	public static class ListLoadableElementDescriptionCellRenderer
	extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			// The superclass call applies the selection and focus styling first; for descriptions
			// the text and icon are then replaced, and other values keep the default rendering.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (value instanceof LoadableElementDescription) {
				LoadableElementDescription description = (LoadableElementDescription) value;
				setText(description.getName());
				setIcon(description.getIcon());
			}

			return this;
		}

	}

	/*
	 * Public constants
	 */
	public static final LoadableElementDescription PROJECT = new LoadableElementDescription(Project.kind(), ViewUtilities.getIconProject());

	public static final LoadableElementDescription SCENARIO = new LoadableElementDescription(Scenario.kind(), ViewUtilities.getIconScenario());

	public static final LoadableElementDescription RULE_SET = new LoadableElementDescription(RuleSet.kind(), ViewUtilities.getIconRuleSet());

	public static final LoadableElementDescription SERVICE_SET = new LoadableElementDescription(ServiceSet.kind(), ViewUtilities.getIconServiceSet());

	public static final LoadableElementDescription MODEL = new LoadableElementDescription("Model", ViewUtilities.getIconModel());

	/*
	 * Private attributes
	 */
	private String name;
	private Icon icon;

	private LoadableElementDescription(String name, Icon icon) {
		this.name = name;
		this.icon = icon;
	}

	public int compareTo(Object o) {
		// Orders by name, since toString returns it; any object is accepted and compared through
		// its own toString.
		return toString().compareTo(o.toString());
	}

	public static ListCellRenderer createCellRenderer() {
		return new ListLoadableElementDescriptionCellRenderer();
	}

	/**
	 * Returns null for an unknown name; the name itself must not be null, since equals is called
	 * on it.
	 */
	public static LoadableElementDescription getDescription(String name) {
		if (name.equals(PROJECT.getName()))
			return PROJECT;

		if (name.equals(SCENARIO.getName()))
			return SCENARIO;

		if (name.equals(RULE_SET.getName()))
			return RULE_SET;

		if (name.equals(SERVICE_SET.getName()))
			return SERVICE_SET;

		if (name.equals(MODEL.getName()))
			return MODEL;

		return null;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}

}
