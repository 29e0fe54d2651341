/*
 * Shows a modal "Open Model" dialog where the user gives a name, picks a metamodel and then one of
 * that metamodel's factories. When the dialog is confirmed, it opens a file chooser for file or
 * directory factories and hands a ModelLoadingTask to the output console. The metamodel combo is
 * built lazily, and its listener calls metaModelChanged. That method refills the factory combo and
 * records the metamodel it handled in currentEnvironmentSelection, so repeated events for the same
 * choice do nothing. The last metamodel, and for each metamodel the last factory id and directory,
 * are read from the scriptor properties to preselect choices, and new choices are written back on
 * confirmation.
 */
package scriptor.trans.view.transformation;

import com.mia.metamodel.AmbiguousFactoryException;
import com.mia.metamodel.FactoryKind;
import com.mia.metamodel.MetamodelDefinition;
import com.mia.metamodel.MiaResourceFactory;
import com.mia.metamodel.NoSuchFactoryException;
import com.mia.resource.MiaResource;
import com.mia.view.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import scriptor.trans.view.DialogObjectProperties;
import scriptor.trans.view.ListEnvironmentCellRenderer;
import scriptor.trans.view.ScriptorFrame;

public class DialogModelOpening extends DialogObjectProperties {
 
  private JComboBox comboBoxEnvironments;
  /**
   * The metamodel whose factories currently fill the factory combo; metaModelChanged compares the
   * selection against it to avoid refilling the combo for an unchanged choice.
   */
  private MetamodelDefinition currentEnvironmentSelection;
  private JComboBox comboBoxFactories;
 
  protected DialogModelOpening(ScriptorFrame ownerView) {
   super(ownerView, null, true);
   setTitle( "Open Model" );    
  }
  
  @Override
  protected JPanel buildContentPane() {
    JPanel informationPanel = new JPanel(new BorderLayout(5, 5));
   // Three rows whose order must match the fields added below: name, metamodel, then format. The
   // format label's preferred width fixes the width of the whole label column.
   JPanel informationLabelsPanel = new JPanel(new GridLayout(3, 1, 5, 5));
   JLabel formatLabel = new JLabel("Model Format :");
   formatLabel.setPreferredSize(new Dimension(getLabelWidth(), 0));
   informationLabelsPanel.add(new JLabel("Name :"));
   informationLabelsPanel.add(new JLabel("Metamodel :"));
   informationLabelsPanel.add(formatLabel);
   JPanel informationElementsPanel = new JPanel(new GridLayout(3, 1, 5, 5));
    informationElementsPanel.add(getFieldName());
    informationElementsPanel.add(getComboBoxEnvironments());
    informationElementsPanel.add(getComboBoxFactories());
   informationPanel.add(informationLabelsPanel, BorderLayout.WEST);
   informationPanel.add(informationElementsPanel, BorderLayout.CENTER);
    
   JPanel panel1 = new JPanel(new BorderLayout(5, 5));
   panel1.add(informationPanel, BorderLayout.CENTER);
    
   JPanel content = new JPanel(new BorderLayout(5, 5));  
   content.setBorder(BorderFactory.createEmptyBorder(5, 10, 3, 10));
   content.add(panel1, BorderLayout.NORTH);        
   // Pre-fills the name with a valid name the resource set derives from "unnamed", so an untouched
   // dialog passes checkValidModifications.
   getFieldName().setText(getFrame().getScriptor().getMiaResourceSet().getValidModelName("unnamed"));
   getFieldName().setPreferredSize(new Dimension(150,22));
   return content;  
  }
  
  @Override
  protected void checkValidModifications() {
   // Only a zero-length name is rejected; a name made only of spaces passes.
   if (getFieldName().getText().length() == 0) {
    throw new IllegalArgumentException("Empty name");
   }
  }

  protected JComboBox getComboBoxEnvironments(){
   if(comboBoxEnvironments==null) {
   Object[] environments = getFrame().getScriptor().getEnvironmentManager().getMetaModels().toArray();
   
   // Appending to a StringBuilder turns a null property into the text "null", so lastID is never
   // null.
   String lastID = new StringBuilder().append(getFrame().getScriptor().getProperties().getLastGeneralModelReaderMetaModel()).toString();
  
   MetamodelDefinition lastEnvironment = getFrame().getScriptor().getEnvironmentManager().getMetamodel(lastID);
   
   // The field is assigned before the listener is added and before metaModelChanged runs, so the
   // getComboBoxEnvironments call inside metaModelChanged returns this combo instead of building
   // another one.
   comboBoxEnvironments = new JComboBox(environments);    
   comboBoxEnvironments.addItemListener(new ItemListener() {
    public void itemStateChanged(ItemEvent e) {
     metaModelChanged();
    }
   });
   comboBoxEnvironments.setRenderer(new ListEnvironmentCellRenderer());
   // Selecting null, or a metamodel that is not in the list, can leave no item selected, so the
   // check below falls back to the first metamodel when the list is non-empty.
   comboBoxEnvironments.setSelectedItem(lastEnvironment);
   if (comboBoxEnvironments.getSelectedItem() == null && comboBoxEnvironments.getModel().getSize() > 0) {
    comboBoxEnvironments.setSelectedIndex(0);
   }
   // Appel explicite si l'environnement est inchangée
   metaModelChanged(); 
   }
   return comboBoxEnvironments;
  }
 
  /**
   * Created empty; it is filled only by metaModelChanged, which buildContentPane triggers by
   * building the metamodel combo first.
   */
  protected JComboBox getComboBoxFactories() {
   if(comboBoxFactories==null) {
    comboBoxFactories = new JComboBox();  
    comboBoxFactories.setRenderer(new FormatListRenderer());
   }
   return comboBoxFactories;
  } 
 
  /**
   * Picks the factory to preselect in this order: the factory whose id was last used for this
   * metamodel, then the metamodel's default factory, then the first entry. For example, with no
   * stored id and an ambiguous default, both lookups leave null and index 0 is selected.
   */
  protected void metaModelChanged() {
   MetamodelDefinition environment = (MetamodelDefinition)getComboBoxEnvironments().getSelectedItem();
   if(environment!=null&&environment!=currentEnvironmentSelection) {
    getComboBoxFactories().removeAllItems();
    for (Object readerFactory:environment.getFactories()) {
     getComboBoxFactories().addItem(readerFactory);
    }
    String lastmodelReaderId = getFrame().getScriptor().getProperties().getLastModelReaderKind(environment);
    MiaResourceFactory lastModelReader = null;
    MiaResourceFactory defaultFactory = null;
    // Each lookup that throws leaves its factory null.
    try {
     lastModelReader = environment.getFactory(lastmodelReaderId);
    }
    catch(NoSuchFactoryException exc) {
    }
    try {
     defaultFactory = environment.getFactoryDefault();
    }
    catch(AmbiguousFactoryException exc) {
    }
    if(lastModelReader!=null) {
     getComboBoxFactories().setSelectedItem(lastModelReader);
    }
    else if(defaultFactory!=null) {
     getComboBoxFactories().setSelectedItem(defaultFactory);
    }
    else if(getComboBoxFactories().getModel().getSize()>0) {
     getComboBoxFactories().setSelectedIndex(0);
    }
   }
   // Recorded even when the selection is null, so a later non-null selection always counts as a
   // change.
   currentEnvironmentSelection = environment;
  }
  
  @Override
  protected int getLabelWidth() {
   return 80;
  }
  
  protected MiaResource getModel() {
   return (MiaResource) getEditedObject();
  }
 
  @Override
  protected String getTextToPrint() {
   return "";
  }
 
  /**
   * Everything after the modal dialog runs only if the dialog reports a modification. The
   * metamodel name is stored before the file chooser opens, so cancelling the chooser still keeps
   * it but skips storing the factory id and starting the load.
   */
  public static void showModelOpening(ScriptorFrame ownerView, ArchitectProjectView projectView) {
   DialogModelOpening dialog = new DialogModelOpening(ownerView);
   dialog.setLocationRelativeTo(ownerView);
   SwingUtil.showDialog(dialog);
   if (dialog.isModified()) {
    MetamodelDefinition environment = (MetamodelDefinition)dialog.getComboBoxEnvironments().getSelectedItem();
    MiaResourceFactory reader = (MiaResourceFactory)dialog.getComboBoxFactories().getSelectedItem();
    ownerView.getScriptor().getProperties().setLastGeneralMetaModel(environment.getName());
    File file = null;
    if(reader.getFactoryKind().equals(FactoryKind.FILE)||reader.getFactoryKind().equals(FactoryKind.DIRECTORY)) {
     JFileChooser fc = new JFileChooser(ownerView.getScriptor().getProperties().getLastModelReaderDirectory(reader.getMetamodelDefinition()));
     // The chooser title is the dialog title followed by the text of the factory kind.
     String title = new StringBuilder(String.valueOf(dialog.getTitle())).append(" ").append(reader.getFactoryKind().toString()).toString();
     fc.setDialogTitle(title);
     if(reader.getFactoryKind().equals(FactoryKind.FILE)) {
      ArchitectProjectView.addFileFilters(fc, reader.getFileExtensions());
     } else {
      fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
     }
     if (fc.showOpenDialog(ownerView) != JFileChooser.APPROVE_OPTION) {
      return;
     }
     file = fc.getSelectedFile();
     // Stores the parent of the chosen file or directory, so the next chooser for this metamodel
     // starts in the folder that contains it.
     ownerView.getScriptor().getProperties().setLastModelReaderDirectory(reader.getMetamodelDefinition(), file.getParent());
    }
    ownerView.getScriptor().getProperties().setLastModelReaderKind(reader.getMetamodelDefinition(), reader.getId());
    // Constructing the task already swaps in its progress console, and monitorTask then starts it;
    // file stays null for factory kinds other than FILE and DIRECTORY.
    ownerView.getScriptor().getLogManager().getOutConsole().monitorTask(new ModelLoadingTask(projectView, reader, file));
   }
  }
 
  /**
   * Shows each factory as DefaultListCellRenderer would, with its text, and switches to a bold
   * font when the factory reports itself as the default.
   */
  private final class FormatListRenderer extends DefaultListCellRenderer {
   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    Component result = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    if(value!=null&&((MiaResourceFactory)value).getIsDefault()) {
     result.setFont(result.getFont().deriveFont(Font.BOLD));
    }
    return result;
   }
  }  
}
