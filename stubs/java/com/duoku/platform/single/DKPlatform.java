/* Stand-in for DKPlatform of the single-game platform SDK: init answers {"function_code":5001}; the pay center answers {"function_status_code":code}: 3010 paid, 3011 failed (unpaid default), 3012/3014 cancelled; bdgameExit is the exit dialog ("{}" on exit). */
package com.duoku.platform.single;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;

import standin.Billing;
import standin.Ui;

/**
 * Calls here only log, or post a fixed JSON answer on the main looper; no SDK screen or service
 * runs, so the pause, resume and stop calls do nothing beyond logging.
 */
public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();

	public static DKPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, boolean isLand, DKPlatformSettings.SdkMode mode, DKCMMMData mmData, DKCMGBData gbData, final IDKSDKCallBack callback) {
		Log.i("DKPlatform", "init " + isLand + " " + mode + " " + mmData + " " + gbData);
		Ui.post(() -> callback.onResponse("{\"function_code\":5001}"));
	}

	public void bdgameInit(Activity activity, final IDKSDKCallBack callback) {
		Log.i("DKPlatform", "bdgameInit");
		Ui.post(() -> callback.onResponse("{\"function_code\":5001}"));
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object user, DKCMMMData mmData, DKCMGBData gbData, Object extra, final IDKSDKCallBack callback) {
		final int code = Billing.take(3011);
		Log.i("DKPlatform", "invokePayCenterActivity " + props + " " + mmData + " " + gbData + " -> " + code);
		Ui.post(() -> callback.onResponse("{\"function_status_code\":" + code + "}"));
	}

	public void bdgameExit(Activity activity, final IDKSDKCallBack callback) {
		Ui.exit(activity, "DKPlatform", () -> callback.onResponse("{}"), null);
	}

	public void pauseBaiduMobileStatistic(Activity activity) {
		Log.i("DKPlatform", "pauseBaiduMobileStatistic");
	}

	public void resumeBaiduMobileStatistic(Activity activity) {
		Log.i("DKPlatform", "resumeBaiduMobileStatistic");
	}

	public void stopSuspenstionService(Activity activity) {
		Log.i("DKPlatform", "stopSuspenstionService");
	}
}
