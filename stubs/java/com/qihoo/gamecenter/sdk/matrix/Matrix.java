/* Stand-in for Matrix of the game center SDK: logs init and destroy; execute (the login screen) is a toast naming the intent's function_code and screen_orientation. */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import standin.Ui;

public class Matrix {
	public static void init(Activity activity) {
		Log.i("Matrix", "init");
	}

	public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
		Ui.screen(activity, "Matrix", "execute " + intent.getIntExtra("function_code", 0) + " " + intent.getBooleanExtra("screen_orientation", false));
	}

	public static void destroy(Activity activity) {
		Log.i("Matrix", "destroy");
	}
}
