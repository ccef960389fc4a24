/*
 * Connects purchases to the EgamePay SDK. The constructor initialises EgamePay and CheckTool once
 * per loaded class and reloads the fee tables from resources. pay posts to the Handler, sets the
 * fee alias in a shared parameter map and starts payment. CtCallback reports success as 1, failure
 * as 0 and cancel as 2 for the caller.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.play.dserv.CheckTool;

import com.raldador.lib.util.CommUtils;

import java.util.HashMap;
import java.util.Map;

public class GLibCtPay implements GLibPay {

	private static String[] feeCodes = null;// 计费码池
	private static String[] feeNames = null;// 中文计费点名码池

	/**
	 * This single static map is reused by every pay call. Each call overwrites its toolsAlias
	 * before passing it to EgamePay.pay.
	 */
	private static HashMap<String, String> payParams = new HashMap<String, String>();

	private static boolean init_flag = false;// 防止二次initSDK

	private Handler handler;
	private Activity activity;

	public GLibCtPay(Activity activity) {
		Log.i("GLib", "CT Pay SDK created");
		this.activity = activity;
		handler = new Handler();
		// The static guard means a second instance skips both SDK inits, but init() below still
		// reloads the arrays.
		if (!init_flag) {
			EgamePay.init(activity);
			CheckTool.init(activity);
			init_flag = true;
		}
		init();
	}

	/**
	 * feeCodes is indexed by the feeIndex passed to pay, so the resource array must cover every
	 * index callers use.
	 */
	private void init() {
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_names"));
		feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_ct_codes"));
	}

	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onActivityResult(int arg0, int arg1, Intent arg2) {
	}

	@Override
	public void pay(final int feeIndex, GLibPayCallback payCallback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The put and the pay call run together on the Handler's thread, so the map holds
				// this call's alias when EgamePay.pay receives it.
				payParams.put("toolsAlias", feeCodes[feeIndex]);
				// 发送短信计费
				CtCallback callback = new CtCallback(feeIndex, payCallback);
				EgamePay.pay(activity, payParams, callback);
			}
		});
	}// pay(int feeIndex)

	private class CtCallback implements EgamePayListener {

		private int feeIndex;
		private GLibPayCallback payCallback;

		public CtCallback(int feeIndex, GLibPayCallback payCallback) {
			this.feeIndex = feeIndex;
			this.payCallback = payCallback;
		}

		/**
		 * The SDK error code is only logged; the caller receives 0 whatever the code.
		 */
		@Override
		public void payFailed(Map<String, String> params, int code) {
			// 支付失败
			Log.e("Pay_CT", params.get("toolsAlias") + "支付失败：错误代码：" + code);
			
			payCallback.onPayResult(0, feeIndex);

		}

		@Override
		public void paySuccess(Map<String, String> params) {
			// 支付成功
			Log.e("Pay_CT", params.get("toolsAlias") + "支付成功");
			
			payCallback.onPayResult(1, feeIndex);
		}

		@Override
		public void payCancel(Map<String, String> params) {
			// 支付取消
			Log.e("Pay_CT", params.get("toolsAlias") + "支付取消");
			payCallback.onPayResult(2, feeIndex);
		}
	}// class

	/**
	 * EgamePay provides no such pay info, so callers get null.
	 */
	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public int getOper() {
		return 0x00ff0000;
	}

	@Override
	public String getName() {
		return "电信";
	}
}
