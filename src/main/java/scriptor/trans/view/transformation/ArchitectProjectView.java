/*
 * Shows the public models of the Scriptor resource set as child nodes of the tree root, and lets
 * the user open, close, reload, rename, save and compare them and apply profiles to them. At
 * construction the view registers itself on the resource set. Each "resources" property event then
 * adds or removes a model node and clears the navigator's model views, so most actions change the
 * resource set and leave the tree update to that event. Loading, reloading and writing run as
 * tasks monitored by the out console. Most actions first ask the selected editor whether it can
 * close and do nothing if it refuses.
 */
package scriptor.trans.view.transformation;

import com.mia.common.util.ExceptionUtils;
import com.mia.core.util.Iterators;
import com.mia.metamodel.FactoryKind;
import com.mia.metamodel.FileExtension;
import com.mia.metamodel.MetamodelDefinition;
import com.mia.metamodel.MiaResourceFactory;
import com.mia.metamodel.NoSuchFactoryException;
import com.mia.resource.ConnectorException;
import com.mia.resource.MiaResource;
import com.mia.resource.MiaResourceSet;
import com.mia.resource.VisibilityKind;
import com.mia.studio.common.artefact.metamodel.artefact.MSArtefact;
import com.mia.studio.common.core.artefact.utils.IArtefactFilter;
import com.mia.studio.common.core.artefact.utils.IArtefactUtils;
import com.mia.studio.common.core.internal.utils.MiaStudioLogger;
import com.mia.studio.generation.core.artefact.utils.IGenerationArtefactUtils;
import com.mia.studio.generation.core.artefact.utils.IScriptorFactory;
import com.mia.studio.transformation.MiaTransformationPlugin;
import com.mia.view.DialogErrorView;
import com.mia.view.JListDialog;
import com.mia.view.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import scriptor.generic.Scriptor;
import scriptor.generic.kernel.Project;
import scriptor.generic.kernel.ProjectLoadingHandler;
import scriptor.generic.kernel.ProjectManager;
import scriptor.trans.io.XMLTraceWriter;
import scriptor.trans.rules.Evaluable;
import scriptor.trans.rules.EvaluationContext;
import scriptor.trans.rules.EvaluationRuleSetContext;
import scriptor.trans.trace.Trace;
import scriptor.trans.trace.TraceStep;
import scriptor.trans.view.LoadableElementDescription;
import scriptor.trans.view.ManageableNode;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ViewUtilities;

/**
 * The tree root is used as the models node, and each model node is a ManageableNode whose user
 * object is the MiaResource it shows. Actions work on the current tree selection through
 * getSelectedNodes and getSelectedModels.
 */
public class ArchitectProjectView extends ProjectView implements PropertyChangeListener {

	/**Element views*/
	private javax.swing.JPopupMenu popupMenuModel = null;
	/**
	 * Built once by getMenuOpen. It holds the "Model" item only if the frame used the old model
	 * mechanism when the menu was first built.
	 */
	private javax.swing.JMenu menuOpen = null;
	/**
	 * One shared separator. showPopup puts it at the top of the type-specific popup, above the
	 * optional Open menu.
	 */
	private javax.swing.JPopupMenu.Separator menuSeparator = null;
	
	/**
	 * Built once and reused by every model popup; getPopup enables it each time the popup is
	 * shown.
	 */
	private JMenuItem menuItemClose = null;
	/**
	 * Built once; getPopup enables it only when at least one selected model can reload.
	 */
	private JMenuItem menuItemReloadModels = null;
	/**
	 * Set to true by initialize. When true, modelAdded selects the new node; when false, it
	 * pre-initializes the navigator's model view and expands the node instead. actionCompareModel
	 * turns it off.
	 */
	private boolean focusOnAddedModels;

    /**
     * initialize runs after super(frame) because it needs getScriptor() to register this view as a
     * listener on the resource set.
     */
    public ArchitectProjectView(ScriptorFrame frame) {
        super(frame);
        initialize();
    }
    
    protected void actionBrowse() {
    }
    
    protected void actionTraceBrowse() {
    }

	/**
	 * Clears and unloads each selected model in selection order, then clears the navigator's model
	 * views. If one model fails, the models before it stay unloaded, the rest are skipped, and the
	 * error is shown and printed.
	 */
	protected void actionClearModels() {
		String title = "Clear Model";
		try {
			Iterator<MiaResource> i = getSelectedModels();
			while (i.hasNext()) {
				MiaResource model = i.next();
                // Clear and unload model
				model.clearAndUnload();
			}
			// A model has been cleared, clear the results view
			cleanModelsView();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(getFrame(), e.toString(), title, JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		}
	}

    /**
     * Close selected models
     * 
     * @return true if models have been successfully closed
     */
    protected boolean actionClose() {
    	// Models close is cancelled or has fails
    	if (!getFrame().getSelectedEditor().canClose())
    		return false;

    	// Title used by the error dialog in the catch block below.
    	String title = "Close";
        DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
        try {
            // The glass pane blocks user input while nodes and models are removed; the finally
            // block always hides it again.
            getFrame().getGlassPane().setVisible(true);
            // Nodes to remove from the tree and models to remove from the resource set
            List nodesToRemove = new ArrayList();
            // Selected model nodes are not removed from the tree here. Only trace and trace-step
            // nodes are collected, because those are removed from the tree directly.
            List<MiaResource> modelsToRemove = new ArrayList<MiaResource>();
            // The selection may mix models, traces and trace steps. Nodes holding any other kind
            // of user object are skipped.
            Iterator i = getSelectedNodes();
            while (i.hasNext()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)i.next();
                if (node.getUserObject() instanceof MiaResource) {
                	MiaResource model = (MiaResource)node.getUserObject();
                	modelsToRemove.add(model);
                } 
                else if (node.getUserObject() instanceof Trace) {
                	Trace trace = (Trace)node.getUserObject();
                	// The trace itself is removed before its node is queued for removal from the
                	// tree.
                	trace.remove();
                	nodesToRemove.add(node);
                }
                else if (node.getUserObject() instanceof TraceStep) {
                	TraceStep step = (TraceStep)node.getUserObject();
                	step.remove();
                	nodesToRemove.add(node);
                }
            }
            // Remove elements from tree model
            Iterator removeIterator = nodesToRemove.iterator();
            // Tree edits wait until the selection loop has finished, so the selection being
            // iterated is not changed underneath it.
            while (removeIterator.hasNext() ) {
            	DefaultMutableTreeNode node = (DefaultMutableTreeNode)removeIterator.next();
            	treeModel.removeNodeFromParent(node);
            }
            // Models are removed after the tree edits. Each model's trace points are also dropped
            // from the current project so that no marks refer to a closed model.
            for (MiaResource model : modelsToRemove) {
            	model.remove();
            	// remove all marks from model
    			getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().removeTracePoints(model);
            }

            return true;
        } catch (Exception e) {
            // getMessage is used here, unlike the other handlers, which show toString().
            JOptionPane.showMessageDialog(getFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
            return false;
        } finally {
            getFrame().getGlassPane().setVisible(false);
        }
    }

    /**
     * Removes every model from the resource set, then every child node of the root. Returns true
     * on success; on any Throwable it shows and prints the error and returns false.
     */
    protected boolean actionCloseAll() {
    	// Models close is cancelled or has fails
    	if (!getFrame().getSelectedEditor().canClose())
    		return false;
    	
        try {
        	
        	for (MiaResource model : getScriptor().getMiaResourceSet().getModels())
        		getScriptor().getMiaResourceSet().removeModel(model);

            // Removing the first child until none is left avoids the index shifts that a forward
            // index loop over the children would hit.
            DefaultMutableTreeNode modelsNode = getModelsNode();
            while (modelsNode.getChildCount() > 0)
                ((DefaultTreeModel)getModel()).removeNodeFromParent((DefaultMutableTreeNode)modelsNode.getFirstChild());
            
            updateContextViews();
            updateResultsView();
            return true;
        } catch(Throwable e) {
            JOptionPane.showMessageDialog(getFrame(), e.toString(), "Close All", JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
        }
        return false;
    }

    /**
     * The only choice offered is MODEL. The chosen kind is stored as the last project unit kind,
     * and this method creates nothing.
     */
    protected void actionNew() {
        java.util.List descriptions = new java.util.ArrayList();
        descriptions.add(LoadableElementDescription.MODEL);
        // The last kind chosen is preselected in the dialog; it may not be in the list.
        LoadableElementDescription lastDescription = LoadableElementDescription.getDescription(getScriptor().getProperties().getLastProjectUnitKind());
        Object description = JListDialog.showInputDialog(getFrame(), "New", "Select the type of object to create :", descriptions.toArray(), lastDescription, LoadableElementDescription.createCellRenderer());
        if(description != null) {
            getScriptor().getProperties().setLastProjectUnitKind(((LoadableElementDescription) description).getName());
        }
    }
    
    /**
     * Same dialog as actionNew, but choosing MODEL goes on to the model opening dialog. Cancelling
     * leaves the stored kind unchanged.
     */
    protected void actionOpen() {
        java.util.List descriptions = new java.util.ArrayList();
        descriptions.add(LoadableElementDescription.MODEL);
        LoadableElementDescription lastDescription = LoadableElementDescription.getDescription(getScriptor().getProperties().getLastProjectUnitKind());
        Object description = JListDialog.showInputDialog(getFrame(), "Open", "Select the type of object to open :", descriptions.toArray(), lastDescription, LoadableElementDescription.createCellRenderer());
        if(description != null) {
            getScriptor().getProperties().setLastProjectUnitKind(((LoadableElementDescription) description).getName());
            if(description.equals(LoadableElementDescription.MODEL))
                actionOpenModel();
        }
    }

	/**
	 * DialogModelOpening receives this view so that it can call back into the open methods.
	 */
	protected void actionOpenModel() {		
		if (!getFrame().getSelectedEditor().canClose())
			return;

		DialogModelOpening.showModelOpening(getFrame(), this);
	}

    /**
     * Adds one filter per extension and one combined "All supported files" filter. The selected
     * filter is the first extension marked default, or else the combined one. Example: xmi
     * (default) and xml give filters xmi, xml and All supported files, with xmi selected. An empty
     * list leaves the chooser untouched.
     */
    static final void addFileFilters(JFileChooser fc, final List extensions) {
        if (!extensions.isEmpty()) {
        	final List supportedExtensions = new ArrayList();
            FileFilter defaultFilter = null;
            Iterator i = extensions.iterator();
            while (i.hasNext()) {
            	final FileExtension extension = (FileExtension)i.next();
            	// Stored in lower case so that the combined filter can compare case-insensitively
            	// through contains.
            	supportedExtensions.add(extension.getExtension().toLowerCase());
                FileFilter filter = new FileFilter() {
                    public boolean accept(File f) {
                        if (f.isDirectory())
                            return true;
                        // Directories always pass so the user can navigate. index > 0 rejects
                        // names that start with their only dot, such as ".xmi", while "model.XMI"
                        // passes through equalsIgnoreCase.
                        final int index = f.getName().lastIndexOf('.');
                        if (index > 0 && f.getName().substring(index + 1).equalsIgnoreCase(extension.getExtension()))
                            return true;
                        return false;
                    }
                    public String getDescription() {
                        return extension.getDescription();
                    }
                };
                fc.addChoosableFileFilter(filter);
                // Only the first default extension wins; later ones marked default are ignored.
                if (defaultFilter == null && extension.getIsDefault())
                    defaultFilter = filter;
            }
            FileFilter supportedFilesFilter = new FileFilter() {
                public boolean accept(File f) {
                    if (f.isDirectory())
                        return true;
                    final int index = f.getName().lastIndexOf('.');
                    // The file's extension is lower-cased to match the lower-cased list built
                    // above.
                    if (index > 0 && supportedExtensions.contains(f.getName().substring(index + 1).toLowerCase()))
                        return true;
                    return false;
                }
                public String getDescription() {
                    return "All supported files";
                }
            };
            fc.addChoosableFileFilter(supportedFilesFilter);
            if (defaultFilter != null)
                fc.setFileFilter(defaultFilter);
            else
            	fc.setFileFilter(supportedFilesFilter);
        }
    }
    
    /**
     * Looks up the reader for the format name and metamodel definition. If none is found it shows
     * an error and loads nothing; otherwise loading runs as a monitored task.
     */
    protected void actionOpenModel(String format, String mmDef, File file) {
		if (!getFrame().getSelectedEditor().canClose())
			return;

    	MiaResourceFactory reader = getScriptor().getEnvironmentManager().getReaderFactory(format, mmDef);
    	if (reader == null) {
            JOptionPane.showMessageDialog(getFrame(), "Unknown Model format : \"" + format + "\"", "Open Model", JOptionPane.ERROR_MESSAGE);
            return;
    	}
        basicActionOpenModel(reader, file);
    }
    
    /**
     * Opens one properties dialog per selected node: the model dialog for resources, the context
     * dialog for rule-set contexts. Any other user object is ignored.
     */
    protected void actionProperties() {
        Iterator i = getSelectedNodes();
        while (i.hasNext()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)i.next();
            Object userObject = node.getUserObject();
            if (userObject instanceof MiaResource) {
                MiaResource model = (MiaResource)userObject;
                DialogModelProperties.showModelProperties(getFrame(), model);
                continue;
            } 
        	else if (userObject instanceof EvaluationRuleSetContext) { 
                EvaluationRuleSetContext context = (EvaluationRuleSetContext)userObject;
                DialogEvaluationRuleSetContextProperties.showEvaluationRuleSetContextProperties(getFrame(), context);
            }
        }
    }
    
    /**
     * For each selected model in turn: choose a factory, pick a file or directory if the factory
     * needs one, then reload. Cancelling any dialog returns at once, so models already reloaded
     * stay reloaded and later ones are skipped.
     */
    protected void actionReloadFromModels() {
		if (!getFrame().getSelectedEditor().canClose())
			return;

    	String title = "Reload Model";
        try {
            getFrame().getGlassPane().setVisible(true);
            // I/O errors reach the out console only when the property asks for it; the finally
            // block turns request handling back on.
            boolean outputErrors = getFrame().getScriptor().getProperties().getOutputIOErrorsInConsole();
            getFrame().getLogManagerView().getTabConsole("out").setHandleRequests(outputErrors);
        	
    		// Looking for model-to-reload
            Iterator<MiaResource> i = getSelectedModels();
            while (i.hasNext()) {
                MiaResource model = i.next();
                // The factory used last for this model is preselected.
                Object result = JListDialog.showInputDialog(getFrame(), title, "Select the model format to use", model.getMetamodelDefinition().getFactories().toArray(), model.getLastFactoryUsed(), null);
            	if (result == null)
            		return;

            	// Get format to load
    			MiaResourceFactory reader = (MiaResourceFactory)result;

                // Get file from file chooser if necessary
    	        File file = null;
    	        // File and directory factories need a path. Any other kind reloads with a null
    	        // file.
    	        if (reader.getFactoryKind().equals(FactoryKind.FILE) || reader.getFactoryKind().equals(FactoryKind.DIRECTORY)) {
    	            JFileChooser fc = new JFileChooser(getScriptor().getProperties().getLastModelReaderDirectory(reader.getMetamodelDefinition()));
    	            fc.setDialogTitle(title + " " + reader.getFactoryKind().toString());
    	            if (reader.getFactoryKind().equals(FactoryKind.FILE))
    	            	addFileFilters(fc, reader.getFileExtensions());
    	            else
    	            	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	            int answer = fc.showOpenDialog(getFrame());
    	            if (answer != JFileChooser.APPROVE_OPTION)
    	                return;

    	            file = fc.getSelectedFile();
    	            // The directory and factory id are remembered per metamodel definition for the
    	            // next reload.
    	            getScriptor().getProperties().setLastModelReaderDirectory(reader.getMetamodelDefinition(), file.getParent());
    	            getScriptor().getProperties().setLastModelReaderKind(reader.getMetamodelDefinition(), reader.getId());
    	        }

    	        // Reload model
    	        getFrame().getScriptor().getMiaResourceSet().reloadModelFrom(model, reader, file);
            }
        }
        catch(SecurityException e) {
            // Security and connector errors get a plain dialog. Anything else is printed, sent to
            // the error console and shown with its full stack trace.
            JOptionPane.showMessageDialog(getFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
            return;
        } 
        catch (ConnectorException e) {
            JOptionPane.showMessageDialog(getFrame(), e.toString(), title, JOptionPane.ERROR_MESSAGE);
            return;
        }
        catch (Throwable e) {
        	// The console and the dialog both receive the error so that it stays visible after the
        	// dialog is closed.
        	e.printStackTrace();
        	getFrame().getLogManagerView().getErrConsole().submitRequest(e.toString());
            DialogErrorView.showError(getFrame(), title, ExceptionUtils.getStackTrace(e), "Error");
            return;
        }
        finally {
            getFrame().getGlassPane().setVisible(false);
            getFrame().getLogManagerView().getTabConsole("out").setHandleRequests(true);
        }
    }

    /**
     * Does nothing when no model is selected. Otherwise it clears and unloads the selected models,
     * then hands the same list to a monitored reloading task.
     */
    protected void actionReloadModels() {
		if (!getFrame().getSelectedEditor().canClose())
			return;

		Iterator<MiaResource> selectedModels = getSelectedModels();
		if (selectedModels.hasNext()) {
			// Monitored task execution
			actionClearModels();
			// The iterator was fetched before the clear, and only hasNext has been called on it,
			// so the list still holds every selected model.
			ModelReloadingTask job = new ModelReloadingTask(this, Iterators.asList(selectedModels));
			getScriptor().getLogManager().getOutConsole().monitorTask(job);
		}
    }

    /**
     * Only model nodes can be renamed. Cancelling or keeping the same name changes nothing, and
     * errors from setName are shown without stopping the loop over the rest of the selection.
     */
    protected void actionRename() {
        Iterator i = getSelectedNodes();
        while (i.hasNext()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)i.next();
            Object userObject = node.getUserObject();
            if (userObject instanceof MiaResource) {
                MiaResource model = (MiaResource)userObject;
                String title = "Rename Model";
                String oldName = model.getName();
                // The current name is passed as the initial value so that the user can edit it.
                String newName = (String)JOptionPane.showInputDialog(getFrame(), "New name of " + model.getKind() + " " + oldName + " ?", title, JOptionPane.QUESTION_MESSAGE, null, null, model.getName());
                if (newName != null && !oldName.equals(newName)) {
                    try {
                        model.setName(newName);
                    } catch(IllegalArgumentException e) {
                        JOptionPane.showMessageDialog(getFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
                    } catch(SecurityException e) {
                        JOptionPane.showMessageDialog(getFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
                    } catch(Throwable e) {
                        JOptionPane.showMessageDialog(getFrame(), e.toString(), title, JOptionPane.ERROR_MESSAGE);
                        e.printStackTrace();
                    }
                }
            } 
        }
    }
    
	/**
	 * Needs exactly two selected models with equal metamodel definitions. Example: selecting three
	 * models sets moreThanTwo and shows the warning.
	 */
	protected void actionCompareModel() {
		MiaResource modelA = null;
		MiaResource modelB = null;
		boolean moreThanTwo = false;
		Iterator<MiaResource> i = getSelectedModels();
		while (i.hasNext()) {
			MiaResource model = i.next();
			if (modelA == null) {
				modelA = model;
			} else if (modelB == null) {
				modelB = model;
			} else {
				moreThanTwo = true;
			}
		}

		// The first two selected models fill modelA and modelB; any further model only sets
		// moreThanTwo.
		if (modelA == null || modelB == null || moreThanTwo
				|| !modelA.getMetamodelDefinition().equals(
						modelB.getMetamodelDefinition())) {
			JOptionPane.showMessageDialog(getFrame(),
					"Please select two models for same metamodel",
					"Model comparison", JOptionPane.WARNING_MESSAGE);
		} else {
			// Focus on added models is switched off first, and is switched back on if the Diff
			// metamodel is missing.
			setFocusOnAddedModels(false);

			MetamodelDefinition diffMetamodel = getScriptor()
					.getEnvironmentManager().getMetamodel("Diff");

			if (diffMetamodel == null) {
				JOptionPane
						.showMessageDialog(
								getFrame(),
								"Model comparison mechanism is not available, unable to found the Diff metamodel.",
								"Model comparison", JOptionPane.WARNING_MESSAGE);
				setFocusOnAddedModels(true);
				return;
			}
			throw new UnsupportedOperationException();
		}
	}
	   
    /**
     * Loading runs asynchronously under the out console's monitor; the tree gets its node later
     * through the resources event.
     */
    private void basicActionOpenModel(MiaResourceFactory reader, File file) {
		ModelLoadingTask job = new ModelLoadingTask(this, reader, file);
		getScriptor().getLogManager().getOutConsole().monitorTask(job);
    }
    
    /**
     * A type of null or MiaResource saves each selected model; any other type saves nothing and
     * returns true. A model that can be rewritten and has a file is rewritten in place unless
     * alwaysSaveAs is set; otherwise the save-as dialogs are shown.
     */
    protected boolean basicSave(Class type, boolean alwaysSaveAs) {
		if (!getFrame().getSelectedEditor().canClose())
			return false;
        if (type == null || type.equals(MiaResource.class)) {
            Iterator<MiaResource> i = getSelectedModels();
            while (i.hasNext()) {
                MiaResource model = i.next();
                boolean saved = false;
            	// Rewriting uses the factory the model was loaded with, so the format on disk
            	// stays the same.
            	if (!alwaysSaveAs && model.canRewrite() && model.getFile() != null) {
            		// Rewrite the model with the factory used at loading time
            		saved = basicSaveModel(model, model.getLastFactoryUsed(), model.getFile());
            	} else {
            		// Only basicSaveAsModel can return false, when a dialog is cancelled. That
            		// stops the loop, so later models are left unsaved.
            		saved = basicSaveAsModel(model);
            	}
            	// Cancel has been pressed on saving model , return false
            	if (!saved)
            		return false;
            }
        } 
        return true;
    }
    
	/**
	 * Writes the given trace steps as XML to a file the user picks, suggesting trace.xml in the
	 * last project directory. Returns false on cancel or on any error, which is shown to the user.
	 */
	private boolean basicSaveAsSteps(List steps) {
        JFileChooser fc = new JFileChooser(getScriptor().getProperties().getLastProjectDirectory());
		fc.setSelectedFile(new File("trace.xml"));
        fc.setDialogTitle("Save transformation trace");
        if (fc.showSaveDialog(getFrame()) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            try {
                OutputStream os = new FileOutputStream(file);
                try {
                    XMLTraceWriter writer = new XMLTraceWriter();
                    writer.fileOut(steps, os);
                } finally {
                    // The stream is closed even when the writer throws, and a failing close falls
                    // into the IOException handler.
                    os.close();
                }
            } catch(IOException e) {
                JOptionPane.showMessageDialog(getFrame(), e.getMessage(), "Unable to save trace", JOptionPane.ERROR_MESSAGE);
                return false;
            } catch(Throwable e) {
                JOptionPane.showMessageDialog(getFrame(), e.toString(), "Unable to save trace", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            return false;
        }
		return true;
	}
	
	/**
	 * Returns the topmost selected nodes at or under the given node. Once a node is selected its
	 * descendants are not visited, so if A and its child B are both selected, only A is returned.
	 * A null node gives the shared immutable empty list.
	 */
	protected List getSelectedMainNodes(DefaultMutableTreeNode node) {
        if (node == null)
            return Collections.EMPTY_LIST;
        List nodes = new ArrayList();
        getSelectedMainNodes(Arrays.asList(getSelectionPaths()), node, nodes);
        return nodes;
    }
    
    private void getSelectedMainNodes(List selectedPaths, DefaultMutableTreeNode node, List nodes) {
        // TreePath compares path elements, so a freshly built path matches an equal path from the
        // selection.
        if (!selectedPaths.contains(new TreePath(node.getPath()))) {
            Iterator i = Iterators.asIterator(node.children());
            while (i.hasNext()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode)i.next();
                getSelectedMainNodes(selectedPaths, child, nodes);
            }
        } else {
            nodes.add(node);
        }
    }
		
    /**
     * Shows dialogs to select the format and the destination used to save the model.
     */
	protected boolean basicSaveAsModel(MiaResource model) {
		// Title of both dialogs; the factory kind is appended to it for the file chooser.
		String title = "Save Model";
		// Try to get more appropriate save factory
		MiaResourceFactory lastWriter = null;
		// The last writer chosen for this metamodel is preselected. An unknown factory name leaves
		// the preselection empty, because the exception is swallowed.
		try {
			String lastWriterName = getScriptor().getProperties().getLastModelWriterKind(model.getMetamodelDefinition());
			lastWriter = lastWriterName == null ? null : model.getMetamodelDefinition().getFactory(lastWriterName);
		}
		catch(NoSuchFactoryException e) {}
		
		Object result = JListDialog.showInputDialog(getFrame(), title, "Select the model format to use",
	    		model.getMetamodelDefinition().getFactories().toArray(), lastWriter, null);
    	if (result == null)
    		return false;
    	
		MiaResourceFactory writer = (MiaResourceFactory)result;

		File file = null;
        // Only file and directory writers get a chooser; other kinds save with a null file.
        if (writer.getFactoryKind().equals(FactoryKind.FILE) || writer.getFactoryKind().equals(FactoryKind.DIRECTORY)) {
            JFileChooser fc = new JFileChooser(getScriptor().getProperties().getLastModelWriterDirectory(model.getMetamodelDefinition()));
            title += " " + writer.getFactoryKind().toString();
            fc.setDialogTitle(title);
            if (writer.getFactoryKind().equals(FactoryKind.FILE)) {
            	addFileFilters(fc, writer.getFileExtensions());
            }
            else {
            	fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            }
            int answer = fc.showSaveDialog(getFrame());
            if (answer != JFileChooser.APPROVE_OPTION) {
                return false;
            }
            else {
                file = fc.getSelectedFile();
                // A file name without a dot gets an extension: the default one, or the only one if
                // there is exactly one. Example: "out" with default "xmi" becomes "out.xmi". With
                // several extensions and no default the name is kept.
                if (writer.getFactoryKind().equals(FactoryKind.FILE) && file.getName().indexOf('.') == -1) {
                	if (writer.getFileExtensionDefault() != null)
                		file = new File(file.getAbsolutePath() + "." + writer.getFileExtensionDefault().getExtension());
                	else if (writer.getFileExtensions().size() == 1)
                		file = new File(file.getAbsolutePath() + "." + ((FileExtension)writer.getFileExtensions().get(0)).getExtension());
                }
                // The parent of the final file is remembered per metamodel for the next save.
                getScriptor().getProperties().setLastModelWriterDirectory(model.getMetamodelDefinition(), file.getParent());
            }
        }
        // The writer id is remembered even when no file was chosen.
        getScriptor().getProperties().setLastModelWriterKind(model.getMetamodelDefinition(), writer.getId());
        // True means the write was submitted, not that it finished.
        basicSaveModel(model, writer, file);
        return true;
    }
    
	/**
	 * Submits the write as a task monitored by the out console and returns true at once. Write
	 * errors come from the task, not from this method.
	 */
	protected boolean basicSaveModel(MiaResource model, MiaResourceFactory writer, File file) {
	    // Monitored task execution
	    ModelWritingTask job = new ModelWritingTask(this, model, writer, file);
	    getScriptor().getLogManager().getOutConsole().monitorTask(job);
	    return true;
	}

    /**
     * Adds a node under the root for each public model, reloads the tree model so that it is
     * redrawn, and expands the root.
     */
    protected void buildTree() {
        DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
        buildTree(getScriptor().getMiaResourceSet());
        treeModel.reload();
        expandPath(new TreePath(getModelsNode().getPath()));
    }

    /**
     * Clears the navigator's model views, then adds the model nodes again.
     */
    public void rebuildView() {
    	cleanModelsView();
    	// Rebuild the tree
    	buildTree();
	}

	/**
	 * Removing the node and adding it again puts it last under the root and applies the focus rule
	 * of modelAdded again.
	 */
	public void showModel(MiaResource resource) {
		modelRemoved(resource);
		modelAdded(resource);
	}

    /**
     * Inserts a model node at the given index and notifies the tree model so that the parent is
     * repainted.
     */
    private DefaultMutableTreeNode buildTree(DefaultMutableTreeNode parentNode, MiaResource model, int index) {
        DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode modelNode = new ManageableNode(this, model);
        // Insert node into tree
        treeModel.insertNodeInto(modelNode, parentNode, index);
        treeModel.nodeChanged(parentNode);
        return modelNode;
    }

    /**
     * Inserts a context node and expands both the parent and the new node so that the context is
     * visible.
     */
    private DefaultMutableTreeNode buildTree(DefaultMutableTreeNode parentNode, EvaluationContext context, int index) {
        DefaultTreeModel treeModel = (DefaultTreeModel)getModel();
        DefaultMutableTreeNode contextNode = new ManageableNode(this, context);
        treeModel.insertNodeInto(contextNode, parentNode, index);
        expandPath(new TreePath(parentNode.getPath()));
        expandPath(new TreePath(contextNode.getPath()));
        return contextNode;
    }

    /**
     * Only public models are shown, at indexes 0, 1, 2 … in the order getPublicModels returns
     * them.
     */
    private DefaultMutableTreeNode buildTree(MiaResourceSet modelManager) {
        DefaultMutableTreeNode modelsNode = getModelsNode();
        int count = 0;
		for (MiaResource model : modelManager.getPublicModels()) {
            buildTree(modelsNode, model, count++);
        }
        return modelsNode;
    }
    
    /**
     * "Model" entry of the Open menu, leading to the model opening dialog.
     */
    private JMenuItem createMenuItemOpenModel() {
        JMenuItem item = new JMenuItem("Model", ViewUtilities.getIconModel());
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                actionOpenModel();
            }
        });
        return item;
    }

    /**
     * Menu item that calls actionBrowse.
     */
    private JMenuItem createMenuItemBrowse() {
        JMenuItem item = new JMenuItem("Browse");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	actionBrowse();
            }
        });
        return item;
    }
    
	/**
	 * Created once; the listener calls actionClose, whose result is ignored here.
	 */
	private JMenuItem getJMenuItemClose() {
		if(menuItemClose == null) {
			menuItemClose = new JMenuItem("Close");
			menuItemClose.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					actionClose();
				}
			});
		}
		return menuItemClose;
	}
	/**
	 * Created once and shared, so every popup shows the same separator instance.
	 */
	private JPopupMenu.Separator getMenuSeparator() {
		if(menuSeparator == null) {
			menuSeparator = new JPopupMenu.Separator();
		}
		return menuSeparator;
	}
	/**
	 * The old-mechanism check runs only on first creation; later calls return the cached menu as
	 * it is.
	 */
	private JMenu getMenuOpen() {
		if(menuOpen == null) {
			menuOpen = new JMenu("Open");
			if (getFrame().useOldModelMechanism())
				menuOpen.add(createMenuItemOpenModel());
		}
		return menuOpen;
	}
	/**
	 * Created once; the listener starts a monitored reload of the selected models.
	 */
	private JMenuItem getJMenuItemReloadModels() {
		if(menuItemReloadModels == null) {
			menuItemReloadModels = new JMenuItem("Reload");
			menuItemReloadModels.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					actionReloadModels();
				}
			});
		}
		return menuItemReloadModels;
	}
    
	/**
	 * Direct children of the root, which are the model nodes.
	 */
	protected Iterator getModelNodes() {
		return Iterators.asIterator(getModelsNode().children());
	}

	/**
	 * The root node of the tree model is used as the container of all model nodes.
	 */
	protected DefaultMutableTreeNode getModelsNode() {
        return (DefaultMutableTreeNode)getModel().getRoot();
    }
    
    /**
     * Built once in this order: properties, separator, reload, separator, close, save as.
     */
    protected javax.swing.JPopupMenu getPopupMenuModel() {
        if(popupMenuModel == null) {
            popupMenuModel = new javax.swing.JPopupMenu();
            popupMenuModel.add(createMenuItemProperties());
            popupMenuModel.addSeparator();
            popupMenuModel.add(getJMenuItemReloadModels());
            popupMenuModel.addSeparator();
            popupMenuModel.add(getJMenuItemClose());
            popupMenuModel.add(createMenuItemSaveAs());
        }
        return popupMenuModel;
    }
    
	/**
	 * Keeps only the selected nodes whose user object is a MiaResource.
	 */
	protected Iterator<MiaResource> getSelectedModels() {
		return getSelectedObjects(getSelectedNodes(), MiaResource.class);
	}
    
    /**
     * Registers this view on the resource set so that propertyChange keeps the tree in step with
     * added and removed models.
     */
    private void initialize() {
    	// Listen to changes of the resource set
        getScriptor().getMiaResourceSet().addPropertyChangeListener(this);
        focusOnAddedModels = true;
    }

    /**
     * F2 renames the selected models and Delete closes the selection.
     */
    protected void keyReleased(KeyEvent e){
    	if(e.getKeyCode() == KeyEvent.VK_F2) { 
    		actionRename();
    	} else if(e.getKeyCode() == KeyEvent.VK_DELETE) {
    		actionClose();
    	}
    }

	/**
	 * Appends the node after the existing model nodes. A null model is ignored.
	 */
	public void modelAdded(MiaResource model) {
		if (model != null) {
			DefaultMutableTreeNode modelsNode = getModelsNode();
			DefaultMutableTreeNode modelNode = buildTree(modelsNode, model, modelsNode.getChildCount());
			// focus on loaded model
			if (focusOnAddedModels()) {
				setSelectedNode(modelNode);
			}
			else {
				((ArchitectNavigatorView)getFrame().getTransformationNavigator()).preinitializeModelView(model);
				actionExpand(modelNode);
			}
			// Notify node changed
			((DefaultTreeModel) getModel()).nodeChanged(modelNode);
		}
	}

	/**
	 * Finds the node by equals among the root's direct children, where the last match wins, and
	 * removes it if it is still attached. A null model or a model with no node is ignored.
	 */
	public void modelRemoved(MiaResource model) {
		if (model != null) {
			DefaultMutableTreeNode modelsNode = getModelsNode();
            DefaultMutableTreeNode modelNode = null;
            for (Enumeration modelsEnumerate = modelsNode.children();
            		modelsEnumerate.hasMoreElements();) {
            	final DefaultMutableTreeNode candidate = (DefaultMutableTreeNode) modelsEnumerate.nextElement();
            	if (candidate.getUserObject().equals(model))
            		modelNode = candidate;
            }
            if (modelNode != null && modelNode.getParent() != null) {
                DefaultTreeModel treeModel = (DefaultTreeModel) getModel();
                treeModel.removeNodeFromParent(modelNode);
            }
		}
	}
	
	/**
	 * Has an empty body; the private overload below is not called from it.
	 */
	protected void modelUpdated(MiaResource model) {
	}

	/**
	 * Searches depth-first and empties the children of the first node whose user object equals the
	 * model. return ends only the current level of the search, so callers higher up keep scanning
	 * their remaining siblings.
	 */
	private void modelUpdated(MiaResource model, Iterator modelNodes) {
		while (modelNodes.hasNext()) {
			final DefaultMutableTreeNode modelNode = (DefaultMutableTreeNode)modelNodes.next();
			if (modelNode.getUserObject().equals(model)) {
                // The children are copied first, because removing nodes while enumerating them
                // would skip some.
                List<MutableTreeNode> childrenList = new ArrayList<MutableTreeNode>();
                for (Iterator j = Iterators.asIterator(modelNode.children()); j.hasNext();) {
                    childrenList.add((MutableTreeNode)j.next());
				}
                // Remove All children nodes for model update
                for (MutableTreeNode childNode : childrenList)
                	((DefaultTreeModel)getModel()).removeNodeFromParent(childNode);
                ((DefaultTreeModel) getModel()).nodeChanged(modelNode);
				return;
			}
			else if (modelNode.getChildCount() > 0) {
				modelUpdated(model, Iterators.asIterator(modelNode.children()));
			}
		}
	}
	
	public void setSelectedEvaluationContext(EvaluationContext context) {
	}
	
    /**
     * Selects the matching node anywhere in the tree, searching from the root's children
     * downwards.
     */
    public void setSelectedModel(MiaResource model) {
		DefaultMutableTreeNode modelsNode = getModelsNode();
		setSelectedModel(model, modelsNode.children());
    }

    /**
     * Every node that matches is selected in turn, and the children of a matched node are not
     * searched.
     */
    private void setSelectedModel(MiaResource model, Enumeration modelsNodeSearchList) {
    	Iterator i = Iterators.asIterator(modelsNodeSearchList);
    	while (i.hasNext()) {
    		final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)i.next();
    		// Node to select found
    		if (childNode.getUserObject().equals(model)) {
                setSelectedNode(childNode);
    		}
    		else if (childNode.getChildCount() > 0)
    			setSelectedModel(model, childNode.children());
    	}
    }

    /**
     * Returns the model popup only if all selected objects share one type and the first is a
     * model; otherwise returns null. Reload is enabled if any selected model can reload, and the
     * scan stops at the first one that can.
     */
    private JPopupMenu getPopup(MouseEvent e) {
        if(!objectsAreOfSameType(getSelectedObjects()))
            return null;
        Iterator selectedObjects = getSelectedObjects();
        Object selectedObject = selectedObjects.next();
        if(selectedObject instanceof MiaResource) {
            MiaResource model = (MiaResource)selectedObject;
    		boolean canReload = model.canReload();
            while (!canReload && selectedObjects.hasNext()) {
                model = (MiaResource)selectedObjects.next();
        		canReload = model.canReload();
    		}
            getJMenuItemReloadModels().setEnabled(canReload);
            getJMenuItemClose().setEnabled(true);
            return getPopupMenuModel();
        } else
            return null;
    }

	public void clearResultsView() {
	}	

	public void updateResultsView() {
	}
	
	private void updateContextViews() {
	}
	
	/**
	 * Makes the children of parentNode match the evaluation contexts of the elements, in order.
	 * Example: contexts [c1, c2, c3] and children [c1, cX]: cX is removed, leaving [c1], then c2
	 * is inserted at 1 and c3 at 2. Every child must hold an EvaluationContext, or the cast fails.
	 */
	private void updateContextViews(DefaultMutableTreeNode parentNode, Iterator elements) {
		if(parentNode == null)
			return;
		List contexts = new ArrayList();
		List addedContexts = new ArrayList();
		List removedNodes = new ArrayList();
		while(elements.hasNext()) {
			final Evaluable element = (Evaluable)elements.next();
			contexts.add(element.getEvaluationContext());
			addedContexts.add(element.getEvaluationContext());
		}
		// Each context that already has a node is taken out of addedContexts, so that only the
		// missing ones get a node.
		for(int i = 0; i < parentNode.getChildCount(); i++) {
			final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			final EvaluationContext context = (EvaluationContext)childNode.getUserObject();
			if (contexts.contains(context))
				addedContexts.remove(context);
			else {
				removedNodes.add(childNode);
			}
		}
		// Removal is deferred until after the index loop above, so the indexes in that loop do not
		// shift.
		Iterator i = removedNodes.iterator();
		while(i.hasNext()) {
			final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)i.next();
			((DefaultTreeModel)getModel()).removeNodeFromParent(childNode);
		}
		// Inserting at a context's list index keeps the children in the same order as the
		// contexts, since the earlier entries are already in place.
		for(int index = 0; index < contexts.size(); index++) {
			final EvaluationContext context = (EvaluationContext)contexts.get(index);
			if(addedContexts.contains(context))
				buildTree(parentNode, context, index);
		}
	}

    /**
     * Uses the type-specific popup with the separator on top, or an empty popup. With the old
     * mechanism the Open menu goes at index 0, above the separator.
     */
    protected void showPopup(MouseEvent e) {
    	JPopupMenu menu = getPopup(e);
    	if (menu == null) {
    		menu = new JPopupMenu();
    	} else {
    		menu.insert(getMenuSeparator(), 0);
    	}
		if (getFrame().useOldModelMechanism()) {
			menu.insert(getMenuOpen(), 0);
		}
		SwingUtil.showPopup(menu, e);
    }

	@Override
	protected void updateProjectView() {
		updateContextViews();
	}

	/**
	 * Clears the navigator's model views while the glass pane blocks input; the finally block
	 * always hides the pane again.
	 */
	protected void cleanModelsView() {
		try {
			getFrame().getGlassPane().setVisible(true);
            // Clear The results
			ArchitectNavigatorView architectNavigator = (ArchitectNavigatorView) getFrame().getTransformationNavigator();
			architectNavigator.cleanModelViews();
		} finally {
			getFrame().getGlassPane().setVisible(false);
		}
	}
	
	/**
	 * Handles only "resources" events. A new public model (new value set, old value null) gets a
	 * node, and a removed public model (old value set, new value null) loses its node; both cases
	 * clear the navigator's model views. Other events and non-public models are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("resources")) {
			try {
				getFrame().getGlassPane().setVisible(true);
				// Model added
				if (evt.getNewValue() != null
						&& evt.getOldValue() == null
						&& evt.getNewValue() instanceof MiaResource) {
					// Only public models are shown
					if (((MiaResource)evt.getNewValue()).getVisibility().equals(VisibilityKind.PUBLIC)) {
						modelAdded((MiaResource)evt.getNewValue());
						// A model has been added to the project, clear the results view
						cleanModelsView();
					}
				}
				// Model removed
				else if (evt.getOldValue() != null
						&& evt.getNewValue() == null
						&& evt.getOldValue() instanceof MiaResource) {
					if (((MiaResource)evt.getOldValue()).getVisibility().equals(VisibilityKind.PUBLIC)) {
						modelRemoved((MiaResource)evt.getOldValue());
						// A model has been removed to the project, clear the results view
						cleanModelsView();
					}
				}
			} finally {
				getFrame().getGlassPane().setVisible(false);
			}
		}
	}

	public boolean focusOnAddedModels() {
		return focusOnAddedModels;
	}
	
	public void setFocusOnAddedModels(boolean displayAddedModels) {
		focusOnAddedModels = displayAddedModels;
	}

	/**
	 * Gathers the bundle symbolic names of the artefacts that pass the profile filter. The set
	 * drops duplicates, and the filter returns false for every artefact, recording names only as a
	 * side effect. With no profiles found it shows an information message; otherwise the user
	 * picks one, with the first name preselected.
	 */
	public void actionApplyProfile() {
		final Set<String> projects = new HashSet<String>();
		IArtefactUtils.INSTANCE.findAllArtefacts(true, new IArtefactFilter() {
			public void accept(Visitor visitor) {}
			public boolean accept(MSArtefact artefact) {
				if (IGenerationArtefactUtils.PROFILE_FILTER.accept(artefact)) {
					String bsn = artefact.getBundleSymbolicName();
					projects.add(bsn);
				}
				return false;
			}
		});
		final Object[] objects = projects.toArray();
		if (objects.length == 0) {
			JOptionPane.showMessageDialog(
					getFrame(),
					"There are no available profile in the current environment",
					"Profile application", JOptionPane.INFORMATION_MESSAGE);
		} else {
			Object selection = JOptionPane.showInputDialog(getFrame(),
					"Select a Mia-Studio project", "Apply profiles",
					JOptionPane.QUESTION_MESSAGE,
					ViewUtilities.getIconProfile(), objects, objects[0]);

			if (selection != null) {
				actionApplyProfile((String) selection);
			}
		}
	}

	/**
	 * Loads the project for the chosen bundle through the generation scriptor, applies its
	 * profiles to the first selected model only, then refreshes that model's node and its
	 * navigator view. Any exception is logged to the plugin log and reported in a dialog.
	 */
	private void actionApplyProfile(String bundleSymbolicName) {
		if (!getFrame().getSelectedEditor().canClose())
			return;

		try {
			Scriptor genScriptor = IScriptorFactory.INSTANCE.getScriptor();
			ProjectManager projMan = genScriptor.getProjectManager();
			// NULL_HANDLER is passed as the loading handler, so loading reports to no dialog.
			Project project = (Project) projMan.loadProject(bundleSymbolicName, ProjectLoadingHandler.NULL_HANDLER);

			Iterator<MiaResource> selectedModels = getSelectedModels();
			if (selectedModels.hasNext()) {
				MiaResource model = selectedModels.next();
				project.getMMScriptsContainer().reaffectMetaObjectsWithProfiles(model);
				// The node is rebuilt so that the tree reflects the meta-objects that were
				// reassigned.
				showModel(model);
				ArchitectNavigatorView navigator = ((ArchitectNavigatorView) getFrame().getTransformationNavigator());
				ModelView modelView = navigator.getModelView(model);
				modelView.updateContent();
			}
		} catch (Exception ex) {
			MiaStudioLogger.logError(ex, MiaTransformationPlugin.getDefault());
			JOptionPane.showMessageDialog(getFrame(),
					"An error occurred while applying profiles.\nSee the eclipse log for more details.",
					"Profile application Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
}
