/* Stand-in for GameInterface of the game base billing SDK: doBilling answers IPayCallback.onResult(code, billingIndex, null): 1 paid, 2 failed (unpaid default), other (e.g. 3) cancelled; more games is a toast; exit is the exit dialog. */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

import standin.Billing;
import standin.Ui;

public class GameInterface {
	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, final String billingIndex, String cpParam, final IPayCallback callback) {
		final int code = Billing.take(2);
		Log.i("GameInterface", "doBilling " + billingIndex + " " + isRepeated + " " + cpParam + " -> " + code);
		Ui.post(() -> callback.onResult(code, billingIndex, null));
	}

	public static void viewMoreGames(Activity activity) {
		Ui.screen(activity, "GameInterface", "viewMoreGames");
	}

	public static boolean isMusicEnabled() {
		Log.i("GameInterface", "isMusicEnabled");
		return true;
	}

	public static void exit(Activity activity, GameExitCallback callback) {
		Ui.exit(activity, "GameInterface", callback::onConfirmExit, callback::onCancelExit);
	}
}
