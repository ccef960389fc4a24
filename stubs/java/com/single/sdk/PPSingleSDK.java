/* Stand-in for PPSingleSDK of the single-game SDK: init reports success (posted, Response of type 100); the exit window is the exit dialog ("退出" calls onBrandPubCompleted, "取消" nothing). */
package com.single.sdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import standin.Ui;

public class PPSingleSDK {
	private static final PPSingleSDK sdk = new PPSingleSDK();

	public static PPSingleSDK getInstance() {
		return sdk;
	}

	public void initSingleSDK(Activity activity, final SDKCallbackListener listener) {
		Log.i("PPSingleSDK", "initSingleSDK");
		Ui.post(() -> listener.onSuccessful(100, new Response(100)));
	}

	public void showExitGameWindow(Activity activity, PPBrandPubCallback callback) {
		Ui.exit(activity, "PPSingleSDK", callback::onBrandPubCompleted, null);
	}
}
