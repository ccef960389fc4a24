/* Stand-in for SkyMobi's pay SDK: init answers OK (posted); pay answers Callback.onResult (posted): OK (0) paid, CANCEL (1) cancelled, FAIL (2) failed; unpaid default FAIL. */
package com.skymobi.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.Billing;
import standin.Ui;

public class SkyPay {
	public static final int OK = 0, CANCEL = 1, FAIL = 2;

	public interface Callback {
		void onResult(int code);
	}

	public static void initApplication(Context context) {
		Log.i("SkyPay", "initApplication");
	}

	public static void init(String merchantId, String merchantPwd, String appId, final Callback cb) {
		Log.i("SkyPay", "init " + merchantId + " " + appId);
		Ui.post(() -> cb.onResult(OK));
	}

	public static void pay(Activity activity, String payCode, int cent, String orderInfo, final Callback cb) {
		final int code = Billing.take(FAIL);
		Log.i("SkyPay", "pay " + payCode + " " + cent + " " + orderInfo + " -> " + code);
		Ui.post(() -> cb.onResult(code));
	}
}
