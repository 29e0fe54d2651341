/*
 * Presents the navigator's models and shows a ModelView in the frame's editor area whenever a
 * MiaResource is selected. Model actions are passed on to the ArchitectProjectView built by
 * createProjectView. Views are cached per model in a weak-keyed map. Models that have been removed
 * are dropped from that map before each lookup, and a cached view is re-attached to its model when
 * it is reused. The UI properties of the last selected view are kept and applied to every view
 * handed out, so browser settings carry over from one model to the next.
 */
package scriptor.trans.view.transformation;

import com.mia.resource.MiaResource;
import com.mia.view.browser.model.ModelBrowserUI;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ScriptorToolBar;
import scriptor.trans.view.StatusBarManageableElement;


public class ArchitectNavigatorView extends TransformationNavigatorView
{
	/**
	 * One cached ModelView per model, created lazily by getModelViews; weak keys let an entry
	 * vanish once its model is no longer referenced elsewhere.
	 */
	private WeakHashMap modelViews;

	/**
	 * UI properties captured from the last selected ModelView that had any; null until then.
	 */
	private ModelBrowserUI browserUI;

	public ArchitectNavigatorView(ScriptorFrame frame, boolean available)
	{
		super(frame, available);
	}

	public String getName()
	{
		return "Models";
	}

	public void actionOpenModel()
	{
		((ArchitectProjectView)getProjectView()).actionOpenModel();
	}
	
	public void actionOpenModel(String format, String metamodel, File location)
	{
		((ArchitectProjectView)getProjectView()).actionOpenModel(format, metamodel, location);
	}
	
	public void actionReloadModels()
	{
		((ArchitectProjectView)getProjectView()).actionReloadModels();
	}
	
	protected boolean openEditorView()
	{
		// Captures the outgoing model view's UI state before the editor switches, so the next view
		// can restore it.
		if (getFrame().getSelectedEditor() instanceof ModelView)
			setLastModelView((ModelView)getFrame().getSelectedEditor());
		return super.openEditorView();
	}

	protected void basicUpdateEditorView(Object selection)
	{
		// Any other selection leaves the editor and status bar as they are, but still disables
		// model reloading below.
		if (selection instanceof MiaResource)
		{
			MiaResource model = (MiaResource)selection;
			getFrame().setSelectedEditor(getModelView(model));
			getFrame().getStatusBar().setElement(new StatusBarManageableElement(model));
		}
		((ScriptorToolBar)getFrame().getToolBar()).setCanReloadModel(selection instanceof MiaResource);
	}

	protected ProjectView createProjectView()
	{
		return new ArchitectProjectView(getFrame());
	}

	protected ModelView getModelView(MiaResource model)
	{
		// Pruning on every lookup means a removed model never gets a cached view handed back.
		for(Iterator i = getModelViews().entrySet().iterator(); i.hasNext(); )
		{
			Map.Entry entry = (Map.Entry)i.next();
			if (((MiaResource)entry.getKey()).isRemoved())
				i.remove();
		}
		ModelView view = (ModelView)getModelViews().get(model);
		if (view == null)
		{
			view = new ModelView(getFrame(), model);
			getModelViews().put(model, view);
		}
		else
		{
			// A cached view stopped following its model when it was closed: it follows it again
			// and catches up with what changed meanwhile.
			model.removePropertyChangeListener(view);
			model.addPropertyChangeListener(view);
			view.updateContent();
		}
		// Applied to new and cached views alike.
		if (browserUI != null)
			view.restore(browserUI);
		return view;
	}

	private Map getModelViews()
	{
		if (modelViews == null)
			modelViews = new WeakHashMap();
		return modelViews;
	}

	public void cleanModelViews()
	{
		if (modelViews != null)
			modelViews.clear();
	}
	
	private void setLastModelView(ModelView modelView)
	{
		// A view without UI properties leaves the previously captured ones in place.
		if (modelView.getUIProperties() != null)
			browserUI = modelView.getUIProperties();
	}

	public void setSelectedModel(MiaResource selectedModel)
	{
		((ArchitectProjectView)getProjectView()).setSelectedModel(selectedModel);
	}
	
	/**
	 * Creates or refreshes the cached view ahead of selection; the view itself is discarded here.
	 */
	public void preinitializeModelView(MiaResource model)
	{
		getModelView(model);
	}

	public void actionApplyProfile()
	{
		((ArchitectProjectView)getProjectView()).actionApplyProfile();
	}
}
