/*
 * showNotice replaces all children with one TextView per cell, in list order and in each cell's
 * colour. An empty list leaves the view empty.
 */
package com.raldador.lib.ui;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The notices, one line each, from the top down.
 */
public class GLibNoticeView extends LinearLayout {

	public GLibNoticeView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
	}

	public void showNotice(List<GLibNoticeCell> cells) {
		removeAllViews();
		for (GLibNoticeCell cell : cells) {
			TextView text = new TextView(getContext());
			text.setTextColor(cell.getColor());
			text.setText(cell.getText());
			addView(text);
		}
	}
}
