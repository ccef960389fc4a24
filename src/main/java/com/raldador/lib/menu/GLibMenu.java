/*
 * A menu entry: its icon bitmap, its resource path and the command it runs.
 */
package com.raldador.lib.menu;

import android.graphics.Bitmap;

import com.raldador.lib.cmd.GLibCmd;

public interface GLibMenu {
	Bitmap getResource();

	GLibCmd getCmd();

	String getResPath();
}
