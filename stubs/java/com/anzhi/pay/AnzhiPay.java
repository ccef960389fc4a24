/* Stand-in for Anzhi's pay SDK: init answers PAID (posted); pay answers Callback.onResult (posted): PAID (200) paid, CANCELLED (201) cancelled, other (e.g. 202) failed; unpaid default CANCELLED. */
package com.anzhi.pay;

import android.app.Activity;
import android.util.Log;

import standin.Billing;
import standin.Ui;

public class AnzhiPay {
	public static final int PAID = 200, CANCELLED = 201;

	public interface Callback {
		void onResult(int code);
	}

	public static void init(Activity activity, String appKey, String appSecret, final Callback cb) {
		Log.i("AnzhiPay", "init " + appKey);
		Ui.post(() -> cb.onResult(PAID));
	}

	public static void pay(Activity activity, String item, int cent, String cpInfo, final Callback cb) {
		final int code = Billing.take(CANCELLED);
		Log.i("AnzhiPay", "pay " + item + " " + cent + " " + cpInfo + " -> " + code);
		Ui.post(() -> cb.onResult(code));
	}

	public static void release() {
		Log.i("AnzhiPay", "release");
	}
}
