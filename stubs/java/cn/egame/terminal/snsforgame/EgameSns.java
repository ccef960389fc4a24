/* Stand-in for EgameSns of the telecom game SNS SDK: logs calls; the float view and more games are toasts; getColorString wraps the text in a font tag of the colour. */
package cn.egame.terminal.snsforgame;

import android.app.Activity;
import android.util.Log;

import cn.egame.terminal.snsforgame.cores.SnsColor;

import standin.Ui;

public class EgameSns {
	private static Activity activity;

	public static void gameInit(Activity a, int gameId, String gameKey, String clientId, String clientSecret) {
		Log.i("EgameSns", "gameInit " + gameId + " " + gameKey + " " + clientId);
		activity = a;
	}

	public static void showFloatView(Activity a, Object listener) {
		Ui.screen(a, "EgameSns", "showFloatView");
	}

	public static void onResume(Activity a) {
		Log.i("EgameSns", "onResume");
	}

	public static void onPause() {
		Log.i("EgameSns", "onPause");
	}

	public static void gameExit() {
		Log.i("EgameSns", "gameExit");
	}

	public static void enterMoreGame() {
		Ui.screen(activity, "EgameSns", "enterMoreGame");
	}

	public static void submitScore(int score, String encrypted, String extra, String message) {
		Log.i("EgameSns", "submitScore " + score + " " + encrypted + " " + message);
	}

	public static String getColorString(String text, SnsColor color) {
		return "<font color=\"" + color.rgb + "\">" + text + "</font>";
	}
}
