/* Stand-in for Utils of the unicom pay SDK: initSDK marks it initialised and answers PayResult("", 1, 0, "") (posted); pay and payOnline answer PayResult(payCode, code, 0, "") (posted): 1 paid, 3 cancelled, 2 failed (unpaid default). */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

import standin.Billing;
import standin.Ui;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	private static final Utils instance = new Utils();
	private boolean init;

	public static Utils getInstances() {
		return instance;
	}

	public boolean isInit() {
		return init;
	}

	public void initSDK(Context context, final UnipayPayResultListener listener) {
		Log.i("Utils", "initSDK");
		Ui.post(() -> {
			// init becomes true only inside the posted task, so isInit stays false until the main
			// looper runs it.
			init = true;
			listener.PayResult("", 1, 0, "");
		});
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		answer("pay " + payCode, payCode, listener);
	}

	public void payOnline(Context context, String payCode, String type, String cpParams, UnipayPayResultListener listener) {
		answer("payOnline " + payCode + " " + type + " " + cpParams, payCode, listener);
	}

	private void answer(String call, final String payCode, final UnipayPayResultListener listener) {
		final int code = Billing.take(2);
		Log.i("Utils", call + " -> " + code);
		Ui.post(() -> listener.PayResult(payCode, code, 0, ""));
	}

	public void onPause(Context context) {
		Log.i("Utils", "onPause");
	}

	public void onResume(Context context) {
		Log.i("Utils", "onResume");
	}
}
