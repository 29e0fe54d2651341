/*
 * Base for consoles that show progress as a task label above a progress bar, built on
 * AbstractSwingConsole's buffered writes. submitRequest sends a "max" request with an Integer
 * value to a reset of the bar's maximum, "end" to filling the bar, and anything else to write.
 * write buffers values until flush turns them into a Runnable from getWriter. That Runnable
 * advances the bar by the number of buffered values and shows the last one as the label. Maximum
 * and end changes run on the Swing event thread, and the caller waits for them when calling from
 * another thread.
 */
package com.mia.trans.view.console;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

abstract class AbstractProgressBarConsole extends AbstractSwingConsole
{
	public static final String MAX_REQUEST="max";
	public static final String END_REQUEST="end";

	/**
	 * Any request name other than "max" or "end" is treated as a write, so this name lands in the
	 * write branch of submitRequest.
	 */
	public static final String INC_REQUEST=DEFAULT_REQUEST;
	
	protected static int defaultMinValue=0;
	protected static int defaultMaxValue=10;
	protected static final Dimension defaultBarSize=new Dimension(250,15);
	
	private JProgressBar bar;
	private JLabel currentTaskLabel;
	
	public AbstractProgressBarConsole(JFrame owner,int maxValue,int bufferSize) 
	{
		// Passing true for ackUse makes flushes from a non-event thread wait for the writer
		// through invokeAndWait.
		super(owner,true,bufferSize);
		initialize(maxValue);
	}
	
	private void initialize(int maxValue)
	{
		bar=new JProgressBar(defaultMinValue,maxValue);
		bar.setPreferredSize(getDefaultBarSize());
		// Starting with a single space gives the label a real preferred height; its width is then
		// forced to match the bar.
		currentTaskLabel=new JLabel(" ");
		Dimension labelSize=currentTaskLabel.getPreferredSize();
		currentTaskLabel.setPreferredSize(new Dimension(getDefaultBarSize().width,labelSize.height));
	}
	
	protected Dimension getDefaultBarSize()
	{
		return defaultBarSize;
	}
	
	protected JProgressBar getProgressBar()
	{
		return bar;
	}
	
	protected JLabel getCurrentTaskLabel()
	{
		return currentTaskLabel;
	}
	
	public void clear()
	{
		update(null,defaultMinValue);
	}
	
	public void close()
	{
		// Fills the bar before super.close flushes any still-buffered values and disposes the
		// window.
		submitRequest(END_REQUEST,null);
		super.close();
	}
	
	public Object getContent()
	{
		return currentTaskLabel.getText();
	}
	
	protected Runnable getWriter(Object [] values)
	{
		int len=values.length;
		String label="";
		if(len>0 && values[len-1]!=null)
			label=values[len-1].toString();
		
		// The bar value is read when the writer is built, not when it runs. Example: the bar is at
		// 3 and four values "a","b","c","d" are flushed, so the writer sets the label "d" and the
		// value 7.
		return getWriter(label,bar.getValue()+len);
	}
	
	private Runnable getWriter(final String label,final int indice)
	{
		return new Runnable()
		{
			public void run()
			{				
				update(label,indice);
			}
		};
	}
	
	private void setMaximum(int max)
	{
		final int m=max;
		if(SwingUtilities.isEventDispatchThread())
		{
			bar.setMaximum(m);
			clear();
		}
		else
		{
		    try
		    { 
		        SwingUtilities.invokeAndWait
		        (
		        	new Runnable()
		            {
		                public void run() 
		                {
		                	bar.setMaximum(m);
		            		clear();
		                }
		            }
		        );
		    }
		    catch(Exception e)
		    { System.err.println(e.toString()); }
		}
	}
	
	private void setEnd()
	{
		if(SwingUtilities.isEventDispatchThread())
			update(null,bar.getMaximum());
		else
		{
		    try
		    { 
		        SwingUtilities.invokeAndWait
		        (
		        	new Runnable()
		            {
		                public void run() 
		                {
		                	update(null,bar.getMaximum());
		                }
		            }
		        );
		    }
		    catch(Exception e)
		    { System.err.println(e.toString()); }
	    }
	}
	
	public void submitRequest(String requestName,Object value)
	{
		// A "max" request whose value is not an Integer falls through to write.
		if(MAX_REQUEST.equals(requestName) && value instanceof Integer)
			setMaximum(((Integer)value).intValue());
		else if(END_REQUEST.equals(requestName))
			setEnd();
		else //considered as write request
			write(value);
	}
	
	protected void update(String label,int indice)
	{
		currentTaskLabel.setText(label);
		bar.setValue(indice);
	}
		
	protected void free()
	{
		// Runs as the last step of close, so the bar and label are gone once the console is
		// closed.
		bar=null;
		currentTaskLabel=null;
	}
}
