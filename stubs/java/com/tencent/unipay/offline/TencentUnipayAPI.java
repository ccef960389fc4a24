/* Stand-in for TencentUnipayAPI of the offline unipay SDK: init answers the MM callback's onInitFinish("0") (posted, if one is set); smsPayEntry answers OnResult(code, ""): 0 paid, 2 cancelled, other failed (unpaid default -1); smsMobileMMPayEntry answers the MM callback's onBillingFinish(code, {paycode}, "") with the MM codes (1030000, 1020000, 1090003 paid; unpaid default -1). */
package com.tencent.unipay.offline;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import standin.Billing;
import standin.Ui;

public class TencentUnipayAPI {
	private TencentUnipayCallBack callBack;
	private TencentUnipayMMMobilepayCallBack mmCallBack;

	public TencentUnipayAPI(Activity activity) {
		Log.i("TencentUnipayAPI", "created");
	}

	public void setCallBack(TencentUnipayCallBack callBack) {
		this.callBack = callBack;
	}

	public void setCallBack(TencentUnipayMMMobilepayCallBack callBack) {
		mmCallBack = callBack;
	}

	/**
	 * The carrier game bases and MM parameters only reach the log; no later call here reads them.
	 */
	public void setMobileGameBase(int base) {
		Log.i("TencentUnipayAPI", "setMobileGameBase " + base);
	}

	public void setTelecomGameBase(int base) {
		Log.i("TencentUnipayAPI", "setTelecomGameBase " + base);
	}

	public void setUnicomGameBase(int base) {
		Log.i("TencentUnipayAPI", "setUnicomGameBase " + base);
	}

	public void setTencentUnipayMobileMMParams(String appId, String appKey) {
		Log.i("TencentUnipayAPI", "setTencentUnipayMobileMMParams " + appId);
	}

	public void init(int mode) {
		Log.i("TencentUnipayAPI", "init " + mode);
		// The MM callback is read when init runs, so setCallBack with the MM type must come first
		// or no init answer is posted.
		final TencentUnipayMMMobilepayCallBack mm = mmCallBack;
		if (mm != null) {
			Ui.post(() -> mm.onInitFinish("0"));
		}
	}

	public void smsPayEntry(String offerId, String channelId, String gameId, String gameName, String payCode, String feeName, int feeCode, String price) {
		final int code = Billing.take(-1);
		Log.i("TencentUnipayAPI", "smsPayEntry " + offerId + " " + payCode + " " + feeName + " " + feeCode + " " + price + " -> " + code);
		final TencentUnipayCallBack cb = callBack;
		Ui.post(() -> cb.OnResult(code, ""));
	}

	public void smsMobileMMPayEntry(String mmCode, String appName, String offerId, String channelId, String gameId, String gameName, String payCode, String feeName, int feeCode, String price) {
		final int code = Billing.take(-1);
		Log.i("TencentUnipayAPI", "smsMobileMMPayEntry " + mmCode + " " + offerId + " " + payCode + " " + feeName + " " + feeCode + " " + price + " -> " + code);
		final TencentUnipayMMMobilepayCallBack cb = mmCallBack;
		final HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("paycode", mmCode);
		Ui.post(() -> cb.onBillingFinish(code, info, ""));
	}

	public void destory() {
		Log.i("TencentUnipayAPI", "destory");
	}
}
