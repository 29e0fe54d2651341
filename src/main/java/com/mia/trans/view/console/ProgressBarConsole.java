/*
 * A non-modal dialog showing the inherited task label and progress bar, with a Cancel button. The
 * button's enabled state doubles as whether the running operation may be stopped.
 * JOptionPane.createDialog builds the dialog around those components. Cancel and the close box
 * both call stopOccured, but closing does so only while Cancel is enabled; otherwise the dialog is
 * shown again. setIndeterminate starts or stops a Swing timer that cycles the bar while the
 * console is visible.
 */
package com.mia.trans.view.console;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class ProgressBarConsole extends AbstractProgressBarConsole
{
	protected static String cancelLabel="Cancel";
	
	private static final int DEFAULT_INDETERMINATE_DELAY=30;
	
	private boolean isIndeterminate;
	private JOptionPane pane;
	protected JDialog dialog;
	/**
	 * Assigned only after the superclass constructors return, which is why setEnabled checks it
	 * for null.
	 */
	private JButton abortButton=new JButton(cancelLabel);
	private Timer timer;
	
	public ProgressBarConsole(JFrame owner,String title) 
	{ this(owner,title,defaultMaxValue); }
	
	public ProgressBarConsole(JFrame owner,String title,int maxValue) 
	{ this(owner,title,maxValue,defaultBufferSize); }
	
	public ProgressBarConsole(JFrame owner,final String title,int maxValue,int bufferSize)
	{
		super(owner,maxValue,bufferSize);
		// Cancel starts disabled, so the close box at first just re-shows the dialog.
		setEnabled(false);
		
		pane=new JOptionPane
				(
					new Object[]{getCurrentTaskLabel(),getProgressBar()}, 
					JOptionPane.INFORMATION_MESSAGE,
					JOptionPane.YES_NO_OPTION,
					null,
					new Object[]{abortButton}
				);
		
		dialog=pane.createDialog(owner,title);
		// The window listener below, not Swing, decides what closing the dialog does.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setModal(false);
		
		abortButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt) 
			{
				stopOccured(); //Abort
			}
		});
		
		dialog.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent e) 
			{
				if(isEnabled())
					stopOccured();//if enabled when closing, it means that operation can be aborted
				else
				{
					dialog.pack();
					dialog.setVisible(true); //even if it is a windows closing, show anyway
				}
			}
		});
		
		dialog.setResizable(false);
	}
	
	protected void free()
	{
		super.free();
		dialog=null;
		pane=null;
	}
	
	protected Window getDisplayArea()
	{
		return dialog;
	}
	
	public boolean isEnabled()
	{
		return abortButton.isEnabled();
	}
	
	public void setEnabled(boolean enabled)
	{
		if(abortButton!=null)
			abortButton.setEnabled(enabled);
	}
	
	public boolean isIndeterminate() { return isIndeterminate; }
	
	public void setIndeterminate(boolean isIndeterminate) 
	{
		// Repeating the current value does nothing, so the timer is never started twice.
		if(this.isIndeterminate==isIndeterminate)
			return;
		
		this.isIndeterminate=isIndeterminate;
		
		if(isIndeterminate())
		{
			// The timer is created on first use and reused by later on/off switches.
			if(timer==null)
			{
				timer=new Timer(DEFAULT_INDETERMINATE_DELAY, new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						if(isVisible())
						{
							getProgressBar().setValue(getProgressBar().getValue()+1);
							// Fires every 30 ms and wraps around. Example: with maximum 10, a
							// value of 9 becomes 10, which is at least the maximum, so it resets
							// to the minimum.
							if(getProgressBar().getValue()>=getProgressBar().getMaximum())
								getProgressBar().setValue(getProgressBar().getMinimum());
						}
					}
				});
			}
			timer.start();
		}
		else
		{
			if(timer!=null)
				timer.stop();
		}
	}
	
	public void close()
	{
		super.close();
		
		// The timer is stopped after the dialog has been hidden and disposed by super.close.
		if(timer!=null)
			timer.stop();
	}
}
