package com.mia.trans.view.console;

import com.mia.core.console.AbstractConsole;

import scriptor.trans.view.InfiniteProgressMonitor;

public class InfiniteProgressMonitorConsole extends AbstractConsole
{
	/**
	 * The key is the fully qualified class name plus ".percent", so it does not match plain
	 * request names.
	 */
	public static final String REQUEST_PERCENT=new StringBuilder(
		InfiniteProgressMonitorConsole.class.getName()).append(".percent").toString();
	
	private final InfiniteProgressMonitor fMonitor;
	
	public InfiniteProgressMonitorConsole(InfiniteProgressMonitor monitor)
	{
		fMonitor=monitor;
	}
	
	public void clear()
	{
		//no buffered content here		
	}
	
	public void close()
	{
		fMonitor.stop();
	}
	
	public Object getContent()
	{
		return null; //not used for this console
	}
	
	public boolean isEnabled()
	{
		// Always reports that it can be stopped. setEnabled has no effect.
		return true; //stoppable
	}
	
	public boolean isVisible()
	{
		return fMonitor.isValid();
	}
	
	public void setEnabled(boolean enabled)
	{
		//ignore
	}
	
	public void setVisible(boolean visible)
	{
		if(visible)
			fMonitor.start();
		else fMonitor.stop();
	}
	
	/**
	 * Submit a request to perform.
	 * @param requestName the unique name of the submitted message
	 * @param value the message value
	 */
	public void submitRequest(String requestName,Object value)
	{
		// The value must be a non-null Integer. Otherwise the cast or unboxing throws.
		if(REQUEST_PERCENT.equals(requestName))
			fMonitor.setPercent(((Integer)value).intValue());
		else write(value);
	}
	
	public void write(Object value)
	{
		// Text sent while the monitor is not visible is dropped.
		if(fMonitor.isVisible())
			fMonitor.setText(String.valueOf(value));
	}
}
