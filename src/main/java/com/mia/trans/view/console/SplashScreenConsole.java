/*
 * Turns a caller-supplied frame into an undecorated, centered splash window showing an image. When
 * a background color is given, a task label and progress bar appear beneath the image. The
 * superclass gets no owner and a buffer size of 1, so each write flushes at once. The Runnable
 * from getWriter shows the value as the label and advances the bar by one. submitRequest mirrors
 * the progress-bar console, with "max", "end" and write branches, but acts on the calling thread.
 * The console cannot be stopped: isEnabled is always false.
 */
package com.mia.trans.view.console;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

public class SplashScreenConsole extends AbstractSwingConsole
{
	public static final String MAX_REQUEST="max";
	public static final String END_REQUEST="end";

	public static final String INC_REQUEST=DEFAULT_REQUEST;
	
	protected static int defaultMinValue=0;
	protected static int defaultMaxValue=10;
	
	private JFrame frame;
	private JProgressBar bar;
	private JLabel currentTaskLabel;
	
	public SplashScreenConsole(JFrame frame,Icon displayedImage) 
	{
		this(frame,displayedImage,null,null,defaultMaxValue);
	}
	
	public SplashScreenConsole
	(
		JFrame frame, 
		Icon displayedImage,
		Color background,
		Color foreground,
		int maxValue
	) 
	{
		// With no owner, the superclass does no glass-pane swap; the splash frame is kept
		// separately as the display area.
		super(null,true,1);
		this.frame=frame;
		int borderWidth=15;
		
		//image panel
		JLabel image=new JLabel();
        image.setIcon(displayedImage);
        // displayedImage must be non-null; its width also sizes the bar and label below.
        image.setSize
		(
			displayedImage.getIconWidth(),
			displayedImage.getIconHeight()
		);
        
        JPanel main=new JPanel(new BorderLayout(0,0));
        main.add(image,BorderLayout.CENTER);
		
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setContentPane(main);
		
		//progress bar panel
		currentTaskLabel=new JLabel("");
		int labelHeight=currentTaskLabel.getFontMetrics(currentTaskLabel.getFont()).getHeight(); 
		bar=new JProgressBar(defaultMinValue,maxValue);
		int barHeight=12;//hard-coded progress bar height
		
		// Without a background color the bar and label are created but never added, so only the
		// image shows.
		if(background!=null)
		{
			//colors
			bar.setBackground(foreground);
			// The bar's colors are the reverse of the label's: its track uses the foreground and
			// its fill uses the background.
			bar.setForeground(background);
			bar.setPreferredSize
			(
				new Dimension
				(
					displayedImage.getIconWidth()-2*borderWidth,
					barHeight
				)
			);
			
			currentTaskLabel.setBackground(background);
			currentTaskLabel.setForeground(foreground);
			currentTaskLabel.setPreferredSize
			(
				new Dimension
				(
					displayedImage.getIconWidth()-2*borderWidth,
					labelHeight
				)
			);
			
			JPanel progressBarPanel=new JPanel(new BorderLayout(0, 8));
			progressBarPanel.setBackground(background);
			// The blank label on the west indents the task text.
			progressBarPanel.add(new JLabel("     "),BorderLayout.WEST);
			progressBarPanel.add(currentTaskLabel,BorderLayout.CENTER);
			progressBarPanel.add(bar,BorderLayout.SOUTH);
			progressBarPanel.setBorder(new EmptyBorder(8,0,0,0));
			main.setBackground(background);
	        main.add(progressBarPanel,BorderLayout.SOUTH);
	        frame.setBackground(background);
		}
                
        // Must come before pack, since a frame can only be made undecorated while not displayable.
        // Any failure is ignored and the frame stays decorated.
        setFrameUndecorated(true);
        frame.pack();
        frame.setResizable(false);
        
        Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();
        Dimension logoSize=frame.getSize();
        // Centers the frame, then moves it down by labelHeight + 12 - 5. Example: a 1920x1080
        // screen, a 400x300 frame and a label height of 16 give x 760 and y 413.
        frame.setLocation((screenSize.width/2)-(logoSize.width/2),
        		(screenSize.height/2) - (logoSize.height/2) + labelHeight + barHeight - 5);
	}
	
	public void clear()
	{
		update(null,defaultMinValue);
	}
	
	public void close()
	{
		// Fills the bar before super.close flushes and disposes the frame.
		submitRequest(END_REQUEST,null);
		super.close();
	}
	
	protected void free()
	{
		// Only the frame is dropped; the bar and label stay, so getContent still works after
		// close.
		frame=null;
	}
	
	public Object getContent()
	{
		return currentTaskLabel.getText();
	}
	
	protected Window getDisplayArea()
	{
		return frame;
	}
	
	protected Runnable getWriter(Object [] values)
	{
		int len=values.length;
		String label="";
		if(len>0 && values[len-1]!=null)
			label=values[len-1].toString();
		
		// With the size-1 buffer len is 1, so each write moves the bar up by one, for example from
		// 4 to 5.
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
	
	public boolean isEnabled()
	{
		return false; //not stoppable
	}
	
	public void setEnabled(boolean enabled)
	{
		//ignore
	}

	protected void setFrameUndecorated(boolean value)
	{
		try
		{
			// Looked up and invoked by reflection; any Throwable from lookup or invocation is
			// swallowed below.
			Method method=JFrame.class.getMethod("setUndecorated",new Class[]{boolean.class});
			method.invoke(frame,new Object[]{value?Boolean.TRUE:Boolean.FALSE});
		}
		catch(Throwable e){ /* Allowed to fail */ }		
	}
	
	public void submitRequest(String requestName,Object value)
	{
		if(MAX_REQUEST.equals(requestName) && value instanceof Integer)
		{
			// Resets the maximum and then clears the label and returns the bar to the minimum
			// value.
			bar.setMaximum(((Integer)value).intValue());
			clear();
		}
		else if(END_REQUEST.equals(requestName))
			update(null,bar.getMaximum());
		else //considered as write request
			write(value);
	}
	
	protected void update(String label,int indice)
	{
		currentTaskLabel.setText(label);
		bar.setValue(indice);
	}
		
}
