package scriptor.trans.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * A glass pane that covers the frame while a task runs: it shows a spinning wheel with an
 * optional text and percentage, and swallows the mouse and keyboard input meant for the frame.
 * Whenever it is shown the wheel turns; hiding it clears the text and the percentage.
 */
public class InfiniteProgressMonitor extends JComponent {

	/*
	 * Private constants
	 */
	private static final int BARS = 12;
	private static final int DELAY = 80;
	private static final Color VEIL_COLOR = new Color(255, 255, 255, 140);
	private static final Color BAR_COLOR = new Color(60, 60, 60);
	private static final Color TEXT_COLOR = Color.black;

	/*
	 * Private attributes
	 */
	private Timer timer;
	private int step = 0;
	private int percent = -1;
	private String text = "";

	public InfiniteProgressMonitor() {
		setOpaque(false);
		setFocusable(true);
		setFocusTraversalKeysEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		timer = new Timer(DELAY, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step = (step + 1) % BARS;
				repaint();
			}
		});
		MouseAdapter mouseBlocker = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				e.consume();
			}
			public void mouseReleased(MouseEvent e) {
				e.consume();
			}
			public void mouseClicked(MouseEvent e) {
				e.consume();
			}
			public void mouseDragged(MouseEvent e) {
				e.consume();
			}
			public void mouseMoved(MouseEvent e) {
				e.consume();
			}
			public void mouseWheelMoved(MouseWheelEvent e) {
				e.consume();
			}
		};
		addMouseListener(mouseBlocker);
		addMouseMotionListener(mouseBlocker);
		addMouseWheelListener(mouseBlocker);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				e.consume();
			}
			public void keyReleased(KeyEvent e) {
				e.consume();
			}
			public void keyTyped(KeyEvent e) {
				e.consume();
			}
		});
		setVisible(false);
	}

	/**
	 * Shows the monitor over the frame, with the wheel turning.
	 */
	public void start() {
		setVisible(true);
	}

	/**
	 * Hides the monitor.
	 */
	public void stop() {
		setVisible(false);
	}

	/**
	 * The wheel turns while the monitor is shown, and the monitor takes the focus so that the
	 * keys do not reach the frame.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (timer == null) {
			return;
		}
		if (visible) {
			timer.start();
			requestFocusInWindow();
		} else {
			timer.stop();
			percent = -1;
			text = "";
		}
	}

	/**
	 * Shows the percentage, from 0 to 100, after the text.
	 */
	public void setPercent(int percent) {
		this.percent = Math.max(0, Math.min(100, percent));
		repaint();
	}

	/**
	 * Shows the text under the wheel.
	 */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			int width = getWidth();
			int height = getHeight();
			g2.setColor(VEIL_COLOR);
			g2.fillRect(0, 0, width, height);

			// The wheel: the bar at the current step is the darkest, the ones behind it fade out.
			int radius = Math.max(12, Math.min(40, Math.min(width, height) / 10));
			int centerX = width / 2;
			int centerY = height / 2;
			g2.setStroke(new BasicStroke(Math.max(2, radius / 5), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			for (int i = 0; i < BARS; i++) {
				double angle = 2 * Math.PI * i / BARS;
				int age = (step - i + BARS) % BARS;
				int alpha = 255 - age * (200 / BARS);
				g2.setColor(new Color(BAR_COLOR.getRed(), BAR_COLOR.getGreen(), BAR_COLOR.getBlue(), alpha));
				int x1 = centerX + (int) Math.round(Math.cos(angle) * radius / 2);
				int y1 = centerY + (int) Math.round(Math.sin(angle) * radius / 2);
				int x2 = centerX + (int) Math.round(Math.cos(angle) * radius);
				int y2 = centerY + (int) Math.round(Math.sin(angle) * radius);
				g2.drawLine(x1, y1, x2, y2);
			}

			g2.setColor(TEXT_COLOR);
			FontMetrics metrics = g2.getFontMetrics();
			// The text and the percentage share the line under the wheel, e.g. "Loading a.xmi ... 42%".
			String label = text;
			if (percent >= 0) {
				label = label.length() > 0 ? label + " " + percent + "%" : percent + "%";
			}
			if (label.length() > 0) {
				g2.drawString(label, centerX - metrics.stringWidth(label) / 2, centerY + radius + metrics.getHeight() + 4);
			}
		} finally {
			g2.dispose();
		}
	}

}
