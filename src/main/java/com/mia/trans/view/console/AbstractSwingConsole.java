/*
 * Base for Swing consoles that batch written values and hand them to the event thread. write
 * stores each value in a fixed-size buffer. When the buffer fills, flush copies the used part and
 * asks the subclass's getWriter for a Runnable. That Runnable runs directly on the event thread;
 * from other threads it goes through invokeAndWait or invokeLater, depending on the ack flag.
 * While a console has an owner frame, a shared wait-cursor panel replaces the owner's glass pane
 * and is shown and hidden with the console. close restores the original pane, then calls the
 * subclass's free.
 */
package com.mia.trans.view.console;

import com.mia.common.util.DefaultMouseAdapter;
import com.mia.core.console.AbstractConsole;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractSwingConsole extends AbstractConsole
{
	public static final boolean FORCE_WRITER_ACK=false;
	protected static final int defaultBufferSize=4;
	protected static final boolean defaultACKUse=FORCE_WRITER_ACK;
	
	protected JFrame owner;
	private int bufferPtr=0;
	private final Object [] buffer;
	private boolean ack;
	private Component orgGlassPane;
	
	/**
	 * One panel is shared by every console. Registering a mouse listener makes the visible pane
	 * receive mouse events instead of the components below it.
	 */
	private static Component busyGlassPane=new JPanel()
	{
		{
			setName("Console.glassPane");
			setVisible(false);
			setOpaque(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			addMouseListener(new DefaultMouseAdapter()
			{
				public void mousePressed(MouseEvent e) { }
			});
		}
	};
	
	public AbstractSwingConsole(JFrame owner) { this(owner,defaultBufferSize); }
	public AbstractSwingConsole(JFrame owner,int bufferSize) { this(owner,defaultACKUse,bufferSize); }
	public AbstractSwingConsole(JFrame owner,boolean ackUse) { this(owner,ackUse,defaultBufferSize); }
	
	public AbstractSwingConsole(JFrame owner,boolean ackUse,int bufferSize) 
	{
		this.owner=owner;
		this.ack=ackUse;
		
		// A size below 1 would leave write indexing an empty array.
		if(bufferSize<1)
			throw new IllegalArgumentException();
		
		buffer=new Object[bufferSize];
		
		if(owner!=null)
		{
			orgGlassPane=owner.getGlassPane();
			owner.setGlassPane(busyGlassPane);
		}
	}
	
	public void close()
	{
		if(getDisplayArea()!=null)
		{
			// Pending values are pushed out before the window is disabled, hidden and disposed.
			flush();
			setEnabled(false);
			setVisible(false);
			getDisplayArea().dispose();
		}		
			
		if(owner!=null)
			owner.setGlassPane(orgGlassPane);
		
		owner=null;
		free();
	}
	
	/**
	 * Flushes the buffered objects
	 */
	protected void flush()
	{
		if(bufferPtr>0)
		{
			// The writer gets its own copy because the shared buffer is reused as soon as
			// bufferPtr is reset, even if the writer is still queued.
			Object[] tmpBuffer=new Object[bufferPtr];
			System.arraycopy(buffer,0,tmpBuffer,0,bufferPtr);
			
			Runnable writer=getWriter(tmpBuffer);
			
			if(SwingUtilities.isEventDispatchThread())
				writer.run();
			else if(ack)
			{
				try
				{
					SwingUtilities.invokeAndWait(writer);
				}
				catch(Exception e) { } //nothing else can be done here
			}
			else SwingUtilities.invokeLater(writer);
		}
		
		bufferPtr=0;
	}
	
	protected abstract void free();
	protected abstract Window getDisplayArea();
	protected abstract Runnable getWriter(Object[] values);
	
	public boolean isVisible()
	{
		if(getDisplayArea()!=null && getDisplayArea().isVisible())
			return true;
		
		return false;
	}
	
	public void setVisible(boolean visible)
	{
		if(getDisplayArea()!=null && getDisplayArea().isVisible()!=visible)
			getDisplayArea().setVisible(visible);
		
		if(owner!=null)
			owner.getGlassPane().setVisible(visible);
	}
	
	public void write(Object value)
	{
		// bufferPtr stays below buffer.length because reaching the length flushes and resets it.
		// With size 4, the fourth write triggers the flush.
		buffer[bufferPtr]=value;
		
		if(++bufferPtr==buffer.length)
			flush();
	}
}
