/*
 * Keeps a back/forward navigation history of tree selections. Each entry pairs a NavigatorView
 * with a tree node whose user object is a Manageable. The entry list lives here, while the current
 * position and the back/forward index arithmetic come from AbstractHistoryManager through
 * getCurrentIndex, setCurrentIndex, canGoBack, firstBack, canMoveForward and firstForward. add
 * prunes removed and doubled entries, then places the new entry after the current one and discards
 * everything beyond it. getBack and getForward only peek at a neighbour, while goBack and
 * moveForward also move the position; all four throw when there is no such entry.
 */
package scriptor.trans.view;

import com.mia.common.Manageable;
import com.mia.view.AbstractHistoryManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class HistoryManager
extends AbstractHistoryManager {

	/*
	 * Private attributes
	 */
	private List elements = new ArrayList();

	/*
	 * Static classes
	 */
	public static class Element {

		/*
		 * Private attributes
		 */
		private NavigatorView view;
		private DefaultMutableTreeNode node;

		public Element(NavigatorView view, DefaultMutableTreeNode node) {
			this.view = view;
			this.node = node;
		}

		/*
		 * Accessors
		 */
		public NavigatorView getView() {
			return view;
		}

		public DefaultMutableTreeNode getNode() {
			return node;
		}

		public Manageable getManagedObject() {
			return (Manageable) getNode().getUserObject();
		}

		/*
		 * Testing methods
		 */
		public boolean isValid() {
			// Only entries whose node carries a Manageable user object are valid; add rejects the
			// others, which lets isExpired and toString cast without checking.
			if (getNode() == null)
				return false;

			if (getNode().getUserObject() instanceof Manageable)
				return true;

			return false;
		}

		public boolean isExpired() {
			return getManagedObject().isRemoved();
		}

		/*
		 * Reduced comparability
		 */
		public boolean equals(Object object) {
			// Compares view and node by their own equals; the argument must be an Element, since
			// it is cast unchecked.
			Element element = (Element) object;

			if (getView().equals(element.getView()) && getNode().equals(element.getNode()))
				return true;

			return false;
		}

		/*
		 * Printable methods
		 */
		public String toString() {
			Manageable object = getManagedObject();
			// Formats as the kind followed by the object in quotes, e.g. kind Rule and object foo
			// give Rule "foo".
			return new StringBuilder(String.valueOf(object.getKind())).append(" \"").append(object).append("\"").toString();
		}

	}

	/*
	 * Public methods
	 */
	public void add(Element element) {
		cleanUpExpiredElements();

		if (!element.isValid())
			return;

		Element current = getCurrentElement();

		/*
		 * Avoid duplication
		 */
		if (current != null && current.equals(element))
			return;

		// Advance first: if the next slot already holds this element, the history just steps onto
		// it and keeps the forward entries, e.g. [A,B,C] at index 0 adding B ends at index 1 with
		// C still there.
		setCurrentIndex(getCurrentIndex() + 1);
		current = getCurrentElement();

		if (current != null && current.equals(element))
			return;

		// Otherwise the element is written into that slot and everything after it is cut off, e.g.
		// [A,B,C] at index 0 adding D gives [A,D] at index 1.
		if (getCurrentIndex() >= getElements().size())
			getElements().add(element);
		else
			getElements().set(getCurrentIndex(), element);

		/*
		 * remove all following elements
		 */
		while (getCurrentIndex() + 1 < getElements().size())
			getElements().remove(getCurrentIndex() + 1);
	}

	protected void cleanUpExpiredElements() {
		Element element;
		Element lastElement = null;
		// index is the position the current element would hold after the removals made so far,
		// which is why it can be compared with the current index.
		int index = 0;

		// Example: [A,X,A] at current index 2 with X expired; removing X moves the index to 1,
		// then the second A duplicates the first and moves it to 0, leaving [A] at index 0.
		for (Iterator i = getElements().iterator(); i.hasNext();) {
			element = (Element) i.next();

			// Drops expired entries and any consecutive duplicates their removal exposes. A removal
			// before the current entry, or of the current one, lowers the current index by one; the
			// first entry's removal leaves it on the entry that follows, if any.
			if (!element.isExpired() && (lastElement == null || !element.equals(lastElement))) {
				lastElement = element;
				index++;
				continue;
			}

			i.remove();
			if (index < getCurrentIndex() || index == getCurrentIndex() && (index > 0 || !i.hasNext()))
				setCurrentIndex(getCurrentIndex() - 1);
		}
	}

	public Element getBack() {
		if (canGoBack())
			return getElement(firstBack());

		throw new RuntimeException("No back element");
	}

	public Element getCurrentElement() {
		// Null when the list is empty or the current index lies past its end.
		if (getElements().isEmpty())
			return null;

		if (getCurrentIndex() >= getElements().size())
			return null;

		return getElement(getCurrentIndex());
	}

	/**
	 * Returns the live list, so subclass changes act on the history directly.
	 */
	protected List getElements() {
		return elements;
	}

	private Element getElement(int index) {
		return (Element) getElements().get(index);
	}

	public Element getForward() {
		if (canMoveForward())
			return getElement(firstForward());

		throw new RuntimeException("No forward element");
	}

	public Element goBack() {
		if (canGoBack()) {
			setCurrentIndex(firstBack());
			return getCurrentElement();
		}

		throw new RuntimeException("Can't go back");
	}

	public Element moveForward() {
		if (canMoveForward()) {
			setCurrentIndex(firstForward());
			return getCurrentElement();
		}

		throw new RuntimeException("Can't move forward");
	}

}
