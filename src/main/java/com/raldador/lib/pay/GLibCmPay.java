/*
 * Connects purchases to the cn.cmgame billing SDK. The SDK is initialised once per loaded class,
 * while the fee-code table is reloaded from resources on each construction. pay posts the billing
 * call to the Handler, and CmCallback turns the SDK result code into 1, 0 or 2 for the caller.
 */
package com.raldador.lib.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.util.CommUtils;

public class GLibCmPay implements GLibPay {

	private static String[] feeIndexs = null;// 计费点

	private static boolean init_flag = false;// 防止二次initSDK

	private static int propsType = 2;// 道具属性 1 激活的道具 2 非激活的道具

	private Handler handler;
	private Activity activity;

	public GLibCmPay(Activity activity) {
		this.activity = activity;
		handler = new Handler();
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// init_flag is static, so a second instance skips initializeApp but still reloads
		// feeIndexs.
		if (!init_flag) {
			GameInterface.initializeApp(activity);
			init_flag = true;
		}

		feeIndexs = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_cm_fee_indexs"));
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
		if (GLibConf.getInstance().isActivate(feeIndex)) {
			propsType = 1;
		}
		// Billing runs on the constructing thread's Looper. Whether the fee can be repeated comes
		// from GLibConf for the same feeIndex that picks the billing code.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.e("GLibPay_CM", "移动计费索引:" + feeIndexs[feeIndex]);
				// 发送短信计费
				GameInterface.doBilling(activity, true, GLibConf.getInstance()
						.isFeeRepeat(feeIndex), feeIndexs[feeIndex], null,
						new CmCallback(feeIndex, payCallback));
			}
		});
	}// pay(int feeIndex)

	private class CmCallback implements GameInterface.IPayCallback {

		private int feeIndex;
		private GLibPayCallback payCallback;

		public CmCallback(int feeIndex, GLibPayCallback payCallback) {
			this.feeIndex = feeIndex;
			this.payCallback = payCallback;
		}

		
		/**
		 * SDK code 1 gives 1 and code 2 gives 0. Any other code gives 2, so a new or unexpected
		 * status is reported the same way as a cancel-like result.
		 */
		public void onResult(int resultCode, String billingIndex, Object arg2) {
			switch (resultCode) {
			case 1: // 移动SDK计费成功
				payCallback.onPayResult(1, feeIndex);
				break;
			case 2: // 移动SDK计费失败
				Log.e("GLibPay_CM", billingIndex);
				payCallback.onPayResult(0, feeIndex);
				break;
			default: // 未知
				payCallback.onPayResult(2, feeIndex);
				break;
			}
		}// onResult

	}// class

	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public int getOper() {
		return 255;
	}

	@Override
	public String getName() {
		return "移动基地";
	}
}
