/*
 * Full-screen, untitled activity that keeps the screen on, shows a GLibExitView, calls its exit
 * method when destroyed, and ignores the back key.
 */
package com.raldador.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.raldador.lib.exit.GLibExitView;

public class GLibExitActivity extends Activity{
	private GLibExitView view;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);		
		
		//创建无标题，全屏Activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//防止屏幕休眠
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		
		//GLibExitView
		view = new GLibExitView(this);
		// Content is set only after the window feature and flags above, because Android requires
		// requestWindowFeature before setContentView.
		setContentView(view);
		Log.v("GLib","GLibExitActivity onCreate");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		view.exit();
		Log.v("GLib","GLibExitActivity onDestroy");
	}

	//禁止返回
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Returning false without calling super skips the default back handling, so back does
			// not close this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);	
		
	}
}
