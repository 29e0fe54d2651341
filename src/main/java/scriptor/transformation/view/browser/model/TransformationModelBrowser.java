package scriptor.transformation.view.browser.model;

import com.mia.resource.MiaResource;
import com.mia.view.browser.model.ModelBrowser;
import com.mia.view.browser.model.ObjectView;
import com.mia.view.browser.model.RefAttributeView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import org.eclipse.emf.ecore.EObject;

import scriptor.trans.rules.TransLinkManager;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.transformation.ArchitectNavigatorView;
import scriptor.trans.view.transformation.ModelView;

/**
 *
 * <code>TransformationModelBrowser</code> defines the model browser for the selected target model in the transformation navigator.
 * This browser has links to the source model.
 * 
 */
public class TransformationModelBrowser extends ModelBrowser {
	
	/**
	 * The parent frame.
	 */
	private ScriptorFrame frame;
	
	/**
	 * Constructor for <code>TransformationModelBrowser</code>
	 * @param owner the owner model.
	 * @param frame the parent frame.
	 */
	public TransformationModelBrowser(MiaResource owner,ScriptorFrame frame) {
        super(owner);
        this.frame = frame;
        // The cast holds because createObjectView returns a TransformationObjectView. Links are
        // not shown until this manager is set.
        TransLinkManager transLinkManager = frame.getScriptor().getEvaluationManager().getTransLinkManager();
        ((TransformationObjectView) getObjectView()).setTransLinkManager(transLinkManager);
    }
    
    @Override
	protected ObjectView createObjectView() {
        // The constructor casts the object view to this type, so it must stay a
        // TransformationObjectView.
        return new TransformationObjectView(getModel());
    }
    
    @Override
	public RefAttributeView createAttributeView(){
		return new TransformationAttributeView();
	}
	
	@Override
	protected JMenuItem createMenuItemBrowse() {
	    JMenuItem menuBrowse = new JMenuItem(BROWSE);
	    menuBrowse.addActionListener(new ActionListener() {
	        @Override
			public void actionPerformed(ActionEvent e) {
	            // An object in this model is selected in place. Otherwise, such as a
	            // transient-link target, it is opened in the model that owns it.
	            EObject object = ((EObject) getObjectView().getSelectedInstance());
	            if (object != null) {
	                if (getModel().contains(object)) {
	                    getRefClassView().setSelectedMetaObject(object.eClass());
	                    getObjectView().setSelectedObject(object);
	                } else {
	                    MiaResource model = getModel(object);
	                    // If no loaded model owns the object, the action does nothing.
	                    if (model != null) {
	                        ((ArchitectNavigatorView) getFrame().getTransformationNavigator()).setSelectedModel(model);
	                        // The model is selected in the navigator first, so the editor read
	                        // here is expected to be a ModelView of that model.
	                        ModelView modelView = (ModelView) getFrame().getSelectedEditor();
	                        modelView.setSelectedObject(object);
	                    }
	                }
	            }
	        }
	    });
	    return menuBrowse;
	}
	
    /**
     * Returns the model owning the given object, <code>null</code> if not found.
     * @param object the object to search for.
     * @return the model owning the given object, <code>null</code> if not found.
     */
    private MiaResource getModel(EObject object) {
    	// This returns null when no model in the frame's resource set contains the object.
    	return getFrame().getScriptor().getMiaResourceSet().getModel(object);
    }

	/**
	 * Returns the parent frame.
	 * @return the parent frame.
	 */
	public final ScriptorFrame getFrame() {
		return frame;
	}
}
