/* Stand-in for the shared framework's print settings. */
package com.mia.view.print;

import java.awt.Font;

/**
 * The settings of a text print: the header written at the top of each page, the text font and
 * the page margin.
 */
public class PrintContext {

	/*
	 * Private attributes
	 */
	private String header = "";
	private Font font = new Font(Font.MONOSPACED, Font.PLAIN, 9);
	private Font headerFont = new Font(Font.SANS_SERIF, Font.BOLD, 9);
	/* The margin on each side of the page, in printer points (1/72 inch) */
	private int margin = 36;

	/*
	 * Accessors
	 */
	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header == null ? "" : header;
	}

	Font getFont() {
		return font;
	}

	Font getHeaderFont() {
		return headerFont;
	}

	int getMargin() {
		return margin;
	}
}
