/* Stand-in for the shared framework's text printer. */
package com.mia.view.print;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints plain text through a print job, page after page. Each page starts with the context's
 * header and its page number, then as many lines as fit; lines wider than the page are wrapped.
 */
public class TextPrinter {

	/*
	 * Private constants
	 */
	private static final int TAB_SIZE = 4;

	/*
	 * Private attributes
	 */
	private PrintJob job;
	private PrintContext context;
	private int pageNumber;

	public TextPrinter(PrintJob job) {
		this.job = job;
		this.context = new PrintContext();
	}

	/*
	 * Accessors
	 */
	public PrintContext getContext() {
		return context;
	}

	/*
	 * Public methods
	 */

	/**
	 * Prints the text on as many pages as needed.
	 */
	public void print(String text) {
		Dimension page = job.getPageDimension();
		int margin = context.getMargin();
		int left = margin;
		int width = page.width - 2 * margin;
		int bottom = page.height - margin;

		Graphics g = null;
		int y = 0;
		String[] paragraphs = expandTabs(text == null ? "" : text).split("\r\n|\r|\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			if (g == null) {
				g = job.getGraphics();
				if (g == null) {
					throw new IllegalStateException("The print job gives no page to print on");
				}
				y = printHeader(g, left, margin, width);
				g.setFont(context.getFont());
			}
			FontMetrics metrics = g.getFontMetrics();
			List lines = wrap(paragraphs[p], metrics, width);
			for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) {
				if (y + metrics.getHeight() > bottom) {
					g.dispose();
					g = job.getGraphics();
					if (g == null) {
						throw new IllegalStateException("The print job gives no page to print on");
					}
					y = printHeader(g, left, margin, width);
					g.setFont(context.getFont());
					metrics = g.getFontMetrics();
				}
				y += metrics.getHeight();
				g.drawString((String) lines.get(lineIndex), left, y - metrics.getDescent());
			}
		}
		if (g != null) {
			g.dispose();
		}
	}

	/**
	 * Ends the print job, which sends the pages to the printer.
	 */
	public void endJob() {
		job.end();
	}

	/*
	 * Private methods
	 */

	/**
	 * Writes the header and page number at the top of a new page, under a rule.
	 * @return the vertical position below the header
	 */
	private int printHeader(Graphics g, int left, int top, int width) {
		pageNumber++;
		g.setFont(context.getHeaderFont());
		FontMetrics metrics = g.getFontMetrics();
		int baseline = top + metrics.getAscent();
		g.drawString(context.getHeader(), left, baseline);
		String number = "Page " + pageNumber;
		g.drawString(number, left + width - metrics.stringWidth(number), baseline);
		int ruleY = top + metrics.getHeight() + 2;
		g.drawLine(left, ruleY, left + width, ruleY);
		return ruleY + metrics.getHeight() / 2;
	}

	private static String expandTabs(String text) {
		if (text.indexOf('\t') < 0) {
			return text;
		}
		StringBuilder result = new StringBuilder();
		int column = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\t') {
				do {
					result.append(' ');
					column++;
				} while (column % TAB_SIZE != 0);
			} else {
				result.append(c);
				column = (c == '\n' || c == '\r') ? 0 : column + 1;
			}
		}
		return result.toString();
	}

	/**
	 * Cuts a line into pieces that fit the width, at the last space when there is one.
	 */
	private static List wrap(String line, FontMetrics metrics, int width) {
		List pieces = new ArrayList();
		String rest = line;
		while (metrics.stringWidth(rest) > width && rest.length() > 1) {
			int end = rest.length();
			while (end > 1 && metrics.stringWidth(rest.substring(0, end)) > width) {
				end--;
			}
			int space = rest.lastIndexOf(' ', end - 1);
			if (space > 0) {
				end = space + 1;
			}
			pieces.add(rest.substring(0, end));
			rest = rest.substring(end);
		}
		pieces.add(rest);
		return pieces;
	}
}
