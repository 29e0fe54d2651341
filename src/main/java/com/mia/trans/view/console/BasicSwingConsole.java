/*
 * Text-area console in its own frame. Each write appends the value's text at once and scrolls to
 * the end, bypassing the inherited buffering: the buffer size is 1, and flush and getWriter do
 * nothing. submitRequest ignores the request name and writes the value followed by a newline. An
 * optional Abort button calls stopOccured, and its enabled state is what isEnabled and setEnabled
 * report and change. A Clear button empties the text. An owner frame, when given, lends its icon
 * and location and receives the busy glass pane from the superclass.
 */
package com.mia.trans.view.console;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class BasicSwingConsole extends AbstractSwingConsole
{
	protected static Dimension defaultFrameSize=new Dimension(600, 400);
	
	protected static String abortLabel="Abort";
	protected static String clearLabel="Clear";
	
	protected JPanel buttonsPanel;
	private JFrame frame;
	private JTextArea textBuffer;
	private JButton abortButton;
	
	public BasicSwingConsole() { this("SwingConsole"); }
	public BasicSwingConsole(String title) { this(null,title); }
	public BasicSwingConsole(String title,boolean isAbortable) { this(null,title,isAbortable); }
	public BasicSwingConsole(JFrame owner,String title) { this(owner,title,true); }
	
	public BasicSwingConsole(JFrame owner,String title,boolean isAbortable) 
	{
		// write is overridden to append directly, so the size-1 buffer and the ack flag never take
		// part in output.
		super(owner,true,1);
		
		JScrollPane textPanel=new JScrollPane();
		JButton clearButton=new JButton(clearLabel);
		
		if(isAbortable)
		{
			abortButton=new JButton(abortLabel);
			// The Abort button starts disabled until a caller enables it through setEnabled.
			setEnabled(false);
		}
		
		frame=new JFrame(title);
		textBuffer=new JTextArea();
		buttonsPanel=new JPanel();
		
		textBuffer.setEditable(false);
		textPanel.setViewportView(textBuffer);
		buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
		frame.setSize(defaultFrameSize);
		
		if(owner!=null)
		{
			frame.setIconImage(owner.getIconImage());
			frame.setLocation(owner.getLocation());
		}
			
		if(isAbortable)
			abortButton.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent e) 
				{
					stopOccured();
				}
			});
		
		clearButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				clear();
			}
		});
		
		buttonsPanel.setLayout(new FlowLayout());
		
		if(isAbortable)
			buttonsPanel.add(abortButton);
		
		buttonsPanel.add(clearButton);
			
		frame.getContentPane().setLayout(new BorderLayout(10,10));
		frame.getContentPane().add(textPanel,BorderLayout.CENTER);
		frame.getContentPane().add(buttonsPanel,BorderLayout.SOUTH);
		// Empty labels occupy north, east and west so the 10-pixel BorderLayout gaps form a margin
		// around the text area.
		frame.getContentPane().add(new JLabel(),BorderLayout.NORTH);//for border layout		
		frame.getContentPane().add(new JLabel(),BorderLayout.EAST);//for border layout		
		frame.getContentPane().add(new JLabel(),BorderLayout.WEST);//for border layout		
	}
	
	public void clear()
	{
		textBuffer.setText("");
	}
	
	protected void flush()
	{
		//useless here
	}
	
	protected void free()
	{
		// Only the frame is dropped; the text area stays, so getContent still returns the text
		// after close.
		frame=null;
	}
	
	public Object getContent()
	{
		return textBuffer.getText();
	}
	
	protected Window getDisplayArea()
	{
		return frame;
	}
	
	protected Runnable getWriter(Object[] values)
	{
		return null; //will not be used here
	}
	
	public boolean isEnabled()
	{
		// Without an Abort button the console is never enabled.
		if(abortButton!=null && abortButton.isEnabled())
			return true;
		
		return false;
	}
	
	public void setEnabled(boolean enabled)
	{
		if(abortButton!=null)
			abortButton.setEnabled(enabled);
	}
	
	public void submitRequest(String requestName, Object value)
	{
		//no request here except the message writing
		write(value+"\n");
	}
	
	public void write(Object value)
	{
		textBuffer.append(String.valueOf(value));	
		// Moving the caret to the document end makes the scroll pane follow the newest text.
		textBuffer.setCaretPosition(textBuffer.getDocument().getLength());
	}
}
