/*
 * Docked editor panel that shows one model resource in a lazily built model browser and keeps
 * itself in step with that resource. The constructor stores the model and registers the view as
 * its property-change listener, then lays out the browser and sets the title and content. A "name"
 * event rebuilds the HTML title. A "content" event either points the browser at the model or tells
 * it the model changed. Browser display flags are read from the shared properties when the browser
 * is built and written back in close, which also removes the listener.
 */
package scriptor.trans.view.transformation;

import com.mia.resource.MiaResource;
import com.mia.view.browser.model.IModelBrowser;
import com.mia.view.browser.model.ModelBrowser;
import com.mia.view.browser.model.ModelBrowserUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;

import org.eclipse.emf.ecore.EObject;

import scriptor.generic.kernel.internal.ProfiledMetaclassInstancesAdapter;
import scriptor.trans.view.DockableEditorView;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ViewUtilities;
import scriptor.transformation.view.browser.model.TransformationModelBrowser;

public class ModelView extends DockableEditorView implements PropertyChangeListener {

    /**
     * Assigned once, from the constructor through setModel.
     */
    private MiaResource model;

    /**
     * Stays null until the first getBrowser call creates it.
     */
    private IModelBrowser browser;

    private TimerTask refreshJob;

    private static Timer refreshTimer;

    /**
     * The first call builds a TransformationModelBrowser and seeds its six display flags from the
     * current properties; later calls return that same instance. The casts to ModelBrowser
     * elsewhere in this class rely on this being the only browser ever created here.
     */
    public IModelBrowser getBrowser(){
        if (browser == null) {
            ModelBrowser lbrowser = new TransformationModelBrowser(getModel(), getFrame());
            lbrowser.getRefClassView().setShowPackages(getScriptor().getProperties().getShowModelPackages());
            lbrowser.getRefClassView().setShowEmptyMetaObjects(getScriptor().getProperties().getShowEmptyMetas());
            lbrowser.getObjectView().setShowEmptyLinks(getScriptor().getProperties().getShowEmptyLinks());
            lbrowser.getObjectView().setSortInstances(getScriptor().getProperties().getSortInstances());
            lbrowser.getObjectView().setShowInstancesMeta(getScriptor().getProperties().getShowInstancesMeta());
            lbrowser.getObjectView().setShowTransientLinks(getScriptor().getProperties().getShowTransientLinks());
            browser = lbrowser;
        }
        return browser;
    }

	/**
	 * Order matters: setModel must run before initialize, because initialize builds the browser
	 * from getModel() and reads the model for the title.
	 */
	public ModelView(ScriptorFrame frame, MiaResource model) {
		super(frame);
		setModel(model);
		initialize();
	}

	public boolean canClose() {
		return true;
	}

	/**
	 * Copies the browser's current display options back into the properties, so the next ModelView
	 * opens with the same settings, and stops following the model.
	 */
	public void close() {
        getScriptor().getProperties().setShowModelPackages(((ModelBrowser)getBrowser()).getRefClassView().isShowPackages());
        getScriptor().getProperties().setShowEmptyMetas(((ModelBrowser)getBrowser()).getRefClassView().isShowEmptyMetaObjects());
        getScriptor().getProperties().setShowEmptyLinks(((ModelBrowser)getBrowser()).getObjectView().isShowEmptyLinks());
        getScriptor().getProperties().setSortInstances(((ModelBrowser)getBrowser()).getObjectView().isSortInstances());
        getScriptor().getProperties().setShowInstancesMeta(((ModelBrowser)getBrowser()).getObjectView().isShowInstancesMeta());
        getScriptor().getProperties().setShowTransientLinks(((ModelBrowser)getBrowser()).getObjectView().isShowTransientLinks());
        // Once removed, later name or content events from the model no longer reach this view.
        getModel().removePropertyChangeListener(this);

    }

    public void restore(ModelBrowserUI browserUI) {
        ((ModelBrowser)getBrowser()).restore(browserUI);
    }

	public MiaResource getModel() {
		return model;
	}

	public void setSelectedObject(EObject eObject) {
		((ModelBrowser) getBrowser()).setSelectedObject(eObject);
	}

    public ModelBrowserUI getUIProperties() {
        return ((ModelBrowser) getBrowser()).getUIProperties();
    }

    private void initialize() {
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		// This is the first getBrowser call, so the browser is created here and added to the
		// layout once.
		add((Component) getBrowser(), BorderLayout.CENTER);

		updateDockableTitle();
		updateContent();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Events from any other source, or with any other property name, are ignored.
		if (evt.getSource().equals(getModel()) && "name".equals(evt.getPropertyName())) {
			updateDockableTitle();
		} else if (evt.getSource().equals(getModel()) && "content".equals(evt.getPropertyName())) {
			updateContent();
		}
	}

    private void setModel(MiaResource model) {
		this.model = model;
		// The view stays registered on the model until it is closed; name and content changes
		// reach propertyChange.
		this.model.addPropertyChangeListener(this);
	}

	private Timer getTimer() {
		if (refreshTimer == null)
			refreshTimer = new Timer();
		return refreshTimer;
	}

	public void updateContent() {
		basicUpdateContent();
	}

	private void basicUpdateContent() {
		// If the browser shows a different resource, it is switched to this view's model; if it
		// already shows it, modelChanged asks it to refresh.
		if (!getBrowser().getModel().equals(getModel())) {
			getBrowser().setModel(getModel());
		} else {
			getBrowser().modelChanged();
		}
	}

	/**
	 * The label starts with the model's toString. When a profile adapter exists, a bold blue colon
	 * follows, then the adapter project's name in bold purple. For a model printing A with project
	 * B, the visible text reads A : B.
	 */
	protected void updateDockableTitle() {
		MiaResource model = getModel();
		StringBuilder label = new StringBuilder("<html>");
		label.append(model.toString());

		// A null adapter leaves only the model name in the title.
		ProfiledMetaclassInstancesAdapter profiledMeta = (ProfiledMetaclassInstancesAdapter) model.getProfileAdapter();

		if (profiledMeta != null) {
			label.append(' ');
			label.append("<font color=blue><B>:</B></font>");
			label.append(' ');
			label.append(MessageFormat.format("<font color=#4E1670><B>{0}</B></font>", profiledMeta.getProject().getName()));
		}
		label.append("</html>");

		// The icon is chosen from the model's metamodel definition and passed with the label to
		// the inherited overload.
		updateDockableTitle(ViewUtilities.getIconModel(getModel().getMetamodelDefinition()), label.toString());
	}
}
