/*
 * Immutable notice line: an int text colour and its text.
 */
package com.raldador.lib.ui;

public class GLibNoticeCell {
	private int color;
	private String text;

	public GLibNoticeCell(int color, String text) {
		this.color = color;
		this.text = text;
	}

	public int getColor() {
		return color;
	}

	public String getText() {
		return text;
	}
}
