/* Stand-in for KGPlatform of the single-game platform SDK: logs calls; exitGame is the exit dialog ("退出" calls the listener, "取消" nothing). */
package com.kugou.game.sdk.api.single;

import android.app.Activity;
import android.util.Log;

import com.kugou.game.sdk.api.common.OnExitListener;

import standin.Ui;

public class KGPlatform {
	public static void enterGameByGuest() {
		Log.i("KGPlatform", "enterGameByGuest");
	}

	public static void requestAdInfo(Activity activity) {
		Log.i("KGPlatform", "requestAdInfo");
	}

	public static void exitGame(Activity activity, OnExitListener listener) {
		Ui.exit(activity, "KGPlatform", listener::exitGame, null);
	}

	public static void release(boolean all) {
		Log.i("KGPlatform", "release " + all);
	}
}
