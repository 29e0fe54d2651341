package scriptor.trans.view;

import com.mia.common.Manageable;
import com.mia.view.HistoryElement;
import com.mia.view.StatusBarElement;

import java.beans.PropertyChangeListener;

/**
 * An StatusBarElement for a {@link Manageable} element {@link Manageable#addPropertyChangeListener(PropertyChangeListener)} is
 * called on element to add the object which implements item listener to the element.
 * {@link #toString()} returns the kind and the label of the given {@link Manageable}
 */
public class StatusBarManageableElement extends StatusBarElement {

    /**
     * Creates a status bar element for the given {@link Manageable} and for the given object
     * Calls by default {@link #StatusBarManageableElement(Manageable, HistoryElement)} with null as historyElement
     * @param element the element whose label appears
     */
    public StatusBarManageableElement(final Manageable element) {
        // A null history element is passed through to the superclass.
        this(element, null);
    }

    /**
     * Creates a status bar element for the given {@link Manageable}
     * @param element the element whose label appears
     * @param historyElement the history element
     */
    public StatusBarManageableElement(final Manageable element, final HistoryElement historyElement) {
        super(element, historyElement);
    }

    /**
     * @return the element as a {@link Manageable}
     */
    public Manageable getManageableElement() {
        // Both constructors accept only a Manageable, so the cast holds for the element given at
        // construction.
        return (Manageable)getElement();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // The output has the form "kind : label", using the element's own toString() for the
        // label.
        return getManageableElement().getKind() + " : " + getManageableElement().toString(); //$NON-NLS-1$
    }

    /**
     * Adds the listener to the {@link Manageable} element.
     */
    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        // The listener is attached to the element itself, so it must be removed with the same
        // instance to be detached.
        getManageableElement().addPropertyChangeListener(listener);
    }

    /**
     * Removes the listener from the {@link Manageable} element.
     */
    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        getManageableElement().removePropertyChangeListener(listener);
    }
}
