/*
 * Shows a modal properties dialog for a loaded model. The name is editable, the metamodel is shown
 * read-only, and a section lists the factory last used and where the model was loaded from or
 * saved to. When the dialog is confirmed, showModelProperties applies the edited name with setName
 * and reports a rejected name in an error box.
 */
package scriptor.trans.view.transformation;

import com.mia.resource.MiaResource;
import com.mia.view.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import org.eclipse.emf.common.util.URI;

import scriptor.trans.view.DialogObjectProperties;
import scriptor.trans.view.ScriptorFrame;
import scriptor.trans.view.ViewUtilities;

public class DialogModelProperties extends DialogObjectProperties {
 
  protected DialogModelProperties(ScriptorFrame ownerView, MiaResource model) {
    super(ownerView, model, true);
    // The title takes the model name at construction time, so it does not follow edits made in the
    // dialog.
    setTitle(new StringBuilder("Properties of ").append(model.getName()).toString());
  }
  
  @Override
  protected JPanel buildContentPane() {
    JPanel informationPanel = new JPanel(new BorderLayout(5, 5));
    JPanel informationLabelsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
    // Two rows that pair with the name field and the metamodel field added below, in the same
    // order. Each row shows the icon that ViewUtilities gives for the model's metamodel.
    JLabel nameLabel = new JLabel(
        "Name :", ViewUtilities.getIconModel(getModel()
            .getMetamodelDefinition()), JLabel.LEFT);
    nameLabel.setPreferredSize(new Dimension(getLabelWidth(), 0));
    informationLabelsPanel.add(nameLabel);
    informationLabelsPanel.add(new JLabel(
        "Metamodel :", ViewUtilities.getIconMetaModel(getModel()
            .getMetamodelDefinition()), JLabel.LEFT));
    JPanel informationElementsPanel = new JPanel(new GridLayout(2, 1, 5, 5));
    getFieldName().setText(getModel().getName());
    informationElementsPanel.add(getFieldName());
    informationElementsPanel.add(createNonEditableField(getModel()
        .getMetamodelDefinition().toString()));
    informationPanel.add(informationLabelsPanel, BorderLayout.WEST);
    informationPanel.add(informationElementsPanel, BorderLayout.CENTER);
    
    JPanel filesPanel = new JPanel(new GridLayout(1, 1, 5, 5));
    // The format text is the name of the last factory used, or empty when the model has none.
    filesPanel.add(createFilePanel(ViewUtilities.getIconSave(),"Loaded from/Saved to :",getModel().getLastFactoryUsed()!=null?getModel().getLastFactoryUsed().getName():"",getModel().getURI())); 
    JPanel panel1 = new JPanel(new BorderLayout(5, 5));
    panel1.add(informationPanel, BorderLayout.NORTH);
    panel1.add(new JSeparator(), BorderLayout.SOUTH); 
    JPanel panel2 = new JPanel(new BorderLayout(5, 5));
    panel2.add(panel1, BorderLayout.NORTH);
    panel2.add(filesPanel, BorderLayout.CENTER);
    panel2.add(new JSeparator(), BorderLayout.SOUTH);
   
    JPanel content = new JPanel(new BorderLayout(5, 5));
    content.setBorder(BorderFactory.createEmptyBorder(5, 10, 3, 10));
    content.add(panel2, BorderLayout.NORTH);        
   getFieldName().setPreferredSize(new Dimension(250,20));
   return content;  
  }
  
  @Override
  protected void checkValidModifications() {
    // Only a zero-length name is rejected here; setName can still refuse other names, and
    // showModelProperties reports that case.
    if (getFieldName().getText().length() == 0) {
      throw new IllegalArgumentException("Empty name");
    }
  }
 
  /**
   * File URIs are shown as a local path labelled "File :", and other URIs as their full text
   * labelled "Uri :". A null URI takes the second branch and shows an empty field.
   */
  private JPanel createFilePanel(Icon icon, String title, String format, URI uri) {
   JPanel namePanel = null;
   JPanel fieldPanel = null;
   if (uri != null && uri.isFile()) {
    namePanel = new JPanel(new GridLayout(2, 1, 5, 5));
    namePanel.add(new JLabel("Format :"));
    namePanel.add(new JLabel("File :"));
    fieldPanel = new JPanel(new GridLayout(2, 1, 5, 5));
    fieldPanel.add(createNonEditableField(format));
    fieldPanel.add(createNonEditableField(uri.toFileString()));
  
   } else  {
    namePanel = new JPanel(new GridLayout(2, 1, 5, 5));
    namePanel.add(new JLabel("Format :"));
    namePanel.add(new JLabel("Uri :"));
    fieldPanel = new JPanel(new GridLayout(2, 1, 5, 5));
    fieldPanel.add(createNonEditableField(format));
    fieldPanel.add(createNonEditableField(uri!=null?uri.toString():""));
   }
   JPanel infoPanel = new JPanel(new BorderLayout(5, 5));
   infoPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
   infoPanel.add(namePanel, BorderLayout.WEST);
   infoPanel.add(fieldPanel, BorderLayout.CENTER);
   JPanel content = new JPanel(new BorderLayout(5, 5));
   content.add(new JLabel(title, icon, JLabel.LEFT), BorderLayout.NORTH);
   content.add(infoPanel);
   return content;
  }
 
  /**
   * The field uses the system control colour and a text cursor, so it looks read-only but its text
   * can still be selected.
   */
  private JTextField createNonEditableField(String text) {
   JTextField field = new JTextField(text );
   field.setBackground(SystemColor.control);
   field.setCursor(new Cursor(Cursor.TEXT_CURSOR));
   field.setEditable(false);
   field.setPreferredSize(new Dimension(220,20));
   return field;
  }
  
  @Override
  protected int getLabelWidth() {
    return 50;
  }
 
  protected MiaResource getModel() {
   return (MiaResource) getEditedObject();
  }
 
  @Override
  protected String getTextToPrint() {
    return "";
  }
 
  public static boolean showModelProperties(ScriptorFrame ownerView, MiaResource model) {
    DialogModelProperties dialog = new DialogModelProperties(ownerView, model);
    dialog.setLocationRelativeTo(ownerView);
    SwingUtil.showDialog(dialog);
    // The return value reflects only that the dialog was confirmed; it stays true even when
    // setName threw and the name was not changed.
    if (dialog.isModified()) {
      try {
        model.setName(dialog.getFieldName().getText());
      }
      catch (IllegalArgumentException e) {
        JOptionPane.showMessageDialog(ownerView, e.getMessage(), "Invalid Model", JOptionPane.ERROR_MESSAGE);
      }
    }
    return dialog.isModified();
  }
}
