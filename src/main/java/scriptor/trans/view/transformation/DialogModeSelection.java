/*
 * Asks the user for transformation options: whether to clear the context, whether to show details
 * in the evaluation console and, when the edition allows traces, whether to generate a trace in
 * one of three mutually exclusive modes. Each control is created lazily, with its initial state
 * read from ScriptorProperties. The by-segments and by-filters modes are enabled only while
 * tracing is on and the current project's trace points manager has segments or filter trace
 * points. OK, Cancel and closing the window all write every control back to the properties and
 * differ only in the confirmed flag, which showDialogModeSelection returns.
 */
package scriptor.trans.view.transformation;

import com.mia.view.SwingUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import scriptor.trans.ScriptorProperties;
import scriptor.trans.view.ScriptorFrame;

public class DialogModeSelection extends JDialog
{
   private ScriptorFrame owner;

   /**
    * Set by actionOK or actionCancel; stays false if neither runs.
    */
   private boolean confirmed;

   private JCheckBox checkBoxClear;
   private JCheckBox checkBoxShowDetails;
   private JCheckBox checkBoxTrace;
   private JPanel panelTraceMode;
   private JRadioButton radioButtonBySegments;
   private JRadioButton radioButtonByFilters;
   private JRadioButton radioButtonComplete;


   /**
    * Cancel still saves the current control states; only the confirmed flag differs from OK.
    */
   protected void actionCancel()
   {      
      setConfirmed(false);
      saveProperties();
      setVisible(false);
   }

   protected void actionOK()
   {
      setConfirmed(true);
      saveProperties();
      setVisible(false);
   }


   /**
    * Each lazy getter creates its control on first call, with the saved preference as the initial
    * state.
    */
   private JCheckBox getJCheckBoxClearContext()
   {
      if (checkBoxClear == null)
         checkBoxClear = new JCheckBox("Clear context before transforming",
                                       owner.getScriptor().getProperties().getClearContextBeforeTransforming());
      return checkBoxClear;
   }

   private JCheckBox getJCheckBoxShowDetails()
   {
      if (checkBoxShowDetails == null)
         checkBoxShowDetails = new JCheckBox("Show details in evaluation console",
                                             owner.getScriptor().getProperties().getShowTransformationDetails());
      return checkBoxShowDetails;
   }

   private JCheckBox getJCheckBoxTrace()
   {
      if (checkBoxTrace == null)
      {      
      	checkBoxTrace = new JCheckBox("Generate trace",
                                       owner.getScriptor().getProperties().getUseTrace());
        // On every change of the trace box, each mode is re-enabled: segments needs tracing and at
        // least one segment, filters needs tracing and at least one filter trace point, and
        // complete needs tracing only. Complete is then selected when neither of the others is.
        // For example, with tracing turned on, filters present, no segments and filters
        // unselected, complete becomes selected.
        checkBoxTrace.addChangeListener(new ChangeListener(){
        	public void stateChanged(ChangeEvent e)
        	{
        		boolean isEnabled = !owner.getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().getSegments().isEmpty();
        		getJRadioButtonBySegments().setEnabled(checkBoxTrace.isSelected() && isEnabled);
        		
                isEnabled = !owner.getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().getFilterTracePoints().isEmpty();
                getJRadioButtonByFilters().setEnabled(checkBoxTrace.isSelected() && isEnabled);
                
                getJRadioButtonComplete().setEnabled(checkBoxTrace.isSelected());
                getJRadioButtonComplete().setSelected(!getJRadioButtonBySegments().isSelected() && !getJRadioButtonByFilters().isSelected());
        	}
        });
      }
      return checkBoxTrace;
   }

   protected ScriptorFrame getFrame()
   {
      return owner;
   }

   private void initialize()
   {
      // Closing the window counts as Cancel, so the properties are saved in that case too.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent ev)
         {
            actionCancel();
         }
      }
      );
      JButton buttonOK = new JButton("OK");
      buttonOK.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ev)
         {
            actionOK();
         }
      }
      );
      // Enter activates OK.
      getRootPane().setDefaultButton(buttonOK);
      JButton buttonCancel = new JButton("Cancel");
      buttonCancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent ev)
         {
            actionCancel();
         }
      }
      );
      JPanel panelButtonInternal = new JPanel(new GridLayout(1, 2, 5, 5));
      panelButtonInternal.add(buttonOK);
      panelButtonInternal.add(buttonCancel);
      JPanel panelButton = new JPanel();
      panelButton.add(panelButtonInternal);
      JPanel panelOptionsInternal = new JPanel(new GridLayout(2,1));
      panelOptionsInternal.add(getJCheckBoxClearContext());
      panelOptionsInternal.add(getJCheckBoxShowDetails());
      JPanel panelOptions = new JPanel(new BorderLayout(5, 5));
      // An empty label on the west side indents the options.
      panelOptions.add(new JLabel(" "), BorderLayout.WEST);
      panelOptions.add(panelOptionsInternal, BorderLayout.CENTER);
      panelOptions.setBorder(BorderFactory.createTitledBorder(" Options "));
      JPanel panelTraceInternal = new JPanel(new GridLayout(1,1));
      panelTraceInternal.add(getJCheckBoxTrace());
      JPanel panelTrace = new JPanel(new BorderLayout(5, 0));
      panelTrace.add(new JLabel(" "), BorderLayout.WEST);
      panelTrace.add(panelTraceInternal, BorderLayout.CENTER);
      panelTrace.add(getPanelTraceMode(), BorderLayout.SOUTH);
      panelTrace.setBorder(BorderFactory.createTitledBorder(" Trace "));
      JPanel internalPanel = new JPanel(new BorderLayout(5, 5));
      internalPanel.add(panelOptions, BorderLayout.CENTER);
      // The trace controls are built above even without this, so saveProperties still writes their
      // initial values.
      if (getFrame().getScriptor().getEdition().canUseTraces())
    	  internalPanel.add(panelTrace, BorderLayout.SOUTH);
      JPanel panelContent = new JPanel(new BorderLayout(5, 5));
      panelContent.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
      panelContent.add(internalPanel, BorderLayout.CENTER);
      panelContent.add(panelButton, BorderLayout.SOUTH);
      setContentPane(panelContent);
      pack();
      setResizable(false);
   }

   public DialogModeSelection(ScriptorFrame frame)
   {
   	  super(frame, "Transformation options", true);
      // Must be assigned before initialize, because the lazy getters read the properties and
      // project through owner.
      this.owner = frame;
      initialize();
   }

   public boolean isConfirmed()
   {
      return confirmed;
   }

   /**
    * Writes all five settings; the mode flags are taken from the radio selection even when those
    * buttons are disabled.
    */
   protected void saveProperties()
   {
      ScriptorProperties properties = owner.getScriptor().getProperties();
      properties.setClearContextBeforeTransforming(getJCheckBoxClearContext().isSelected());
      properties.setShowTransformationDetails(getJCheckBoxShowDetails().isSelected());
      properties.setUseTrace(getJCheckBoxTrace().isSelected());
      properties.setUseTraceBySegments(this.getJRadioButtonBySegments().isSelected());
      properties.setUseTraceByFilters(this.getJRadioButtonByFilters().isSelected());
   }

   protected void setConfirmed(boolean confirmed)
   {
      this.confirmed = confirmed;
   }

   public static boolean showDialogModeSelection(ScriptorFrame frame)
   {
	  // Runs before the dialog is built, so the segment and filter lists read while creating the
	  // radio buttons are those after validate.
	  frame.getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().validate();
      DialogModeSelection dialog = new DialogModeSelection(frame);
      dialog.setLocationRelativeTo(frame);
      SwingUtil.showDialog(dialog);
      return dialog.isConfirmed();
   }
   
   protected JPanel getPanelTraceMode()
   {
      if (panelTraceMode == null)
      {
         // The group makes the three modes exclusive. If the saved preferences mark both segments
         // and filters, and both lists are non-empty, both buttons start selected; the group then
         // deselects filters when it is added second, so segments wins.
         ButtonGroup group = new ButtonGroup();
         group.add(getJRadioButtonBySegments());
         group.add(getJRadioButtonByFilters());
         group.add(getJRadioButtonComplete());
         
         JPanel panelTraceModeInternal = new JPanel(new GridLayout(3,1));
         // The left inset of 25 px places the modes under the trace checkbox.
         panelTraceModeInternal.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 5));
         panelTraceModeInternal.add(getJRadioButtonBySegments());
         panelTraceModeInternal.add(getJRadioButtonByFilters());
         panelTraceModeInternal.add(getJRadioButtonComplete());
         
         panelTraceMode = new JPanel(new BorderLayout());
         panelTraceMode.add(panelTraceModeInternal, BorderLayout.WEST);
      }
      return panelTraceMode;
   }
   
   public JRadioButton getJRadioButtonBySegments()
   {
	 if (radioButtonBySegments == null)
	 {
		// Enabling depends on the saved trace preference here, while the listener later uses the
		// live checkbox state.
		boolean isEnabled = owner.getScriptor().getProperties().getUseTrace() && !owner.getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().getSegments().isEmpty();
		boolean isSelected = isSelectedRadioButtonBySegments();
		radioButtonBySegments = new JRadioButton("with segments and filters", isSelected);
		radioButtonBySegments.setEnabled(isEnabled);
	 }
	 return radioButtonBySegments;
   }
   
   private boolean isSelectedRadioButtonBySegments()
   {
   	   // The saved choice only counts while segments exist, so a preference pointing at an empty
   	   // list falls back to complete.
   	   boolean isEnabled = !owner.getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().getSegments().isEmpty();
	   boolean isSelected = owner.getScriptor().getProperties().getUseTraceBySegments() && isEnabled;
	   return isSelected;
   }
   
   public JRadioButton getJRadioButtonByFilters()
   {
	 if (radioButtonByFilters == null)
	 {
		boolean isEnabled = owner.getScriptor().getProperties().getUseTrace() && !owner.getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().getFilterTracePoints().isEmpty();
		boolean isSelected = isSelectedRadioButtonByFilters();
		radioButtonByFilters = new JRadioButton("with filters", isSelected);
		radioButtonByFilters.setEnabled(isEnabled);
	 }
	 return radioButtonByFilters;
   }
   
   private boolean isSelectedRadioButtonByFilters()
   {
	   // Same fallback as for segments, based on whether any filter trace points exist.
	   boolean isEnabled = !owner.getScriptor().getProjectManager().getCurrentProject().getTracePointsManager().getFilterTracePoints().isEmpty();
 	   boolean isSelected = owner.getScriptor().getProperties().getUseTraceByFilters() && isEnabled;
 	   return isSelected;
   }
   
   public JRadioButton getJRadioButtonComplete()
   {
	 if (radioButtonComplete == null)
	 {
		 boolean isEnabled = owner.getScriptor().getProperties().getUseTrace();
		 // Complete starts selected whenever neither of the other modes would be. For example,
		 // with by-segments saved but no segments, and by-filters not saved, complete is selected.
		 boolean isSelected = !isSelectedRadioButtonBySegments() && !isSelectedRadioButtonByFilters();
		 radioButtonComplete = new JRadioButton("complete", isSelected);
		 radioButtonComplete.setEnabled(isEnabled);
	 }
	 return radioButtonComplete;
   }
   
   /**
    * A replacement only appears in the layout and the group if it is set before getPanelTraceMode
    * first builds the panel.
    */
   public void setJRadioButtonBySegments(JRadioButton button)
   {
	   this.radioButtonBySegments = button;
   }
   
   /**
    * Same timing rule as for setJRadioButtonBySegments.
    */
   public void setJRadioButtonComplete(JRadioButton button)
   {
	   this.radioButtonComplete = button;
   }
}
