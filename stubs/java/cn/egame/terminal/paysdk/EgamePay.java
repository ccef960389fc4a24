/* Stand-in for EgamePay of the telecom game pay SDK: pay answers EgamePayListener with the caller's map: code 0 paySuccess, 1 payCancel, other payFailed(map, code) (unpaid default -1); more games is a toast; exit is the exit dialog. */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

import standin.Billing;
import standin.Ui;

public class EgamePay {
	public static void init(Activity activity) {
		Log.i("EgamePay", "init");
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		final int code = Billing.take(-1);
		Log.i("EgamePay", "pay " + params + " -> " + code);
		Ui.post(() -> {
			if (code == 0) {
				listener.paySuccess(params);
			} else if (code == 1) {
				listener.payCancel(params);
			} else {
				listener.payFailed(params, code);
			}
		});
	}

	public static void moreGame(Activity activity) {
		Ui.screen(activity, "EgamePay", "moreGame");
	}

	public static void exit(Activity activity, EgameExitListener listener) {
		Ui.exit(activity, "EgamePay", listener::exit, listener::cancel);
	}
}
