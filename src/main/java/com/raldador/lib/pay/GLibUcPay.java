/*
 * Connects the app's generic payment interface to the UC game SDK and its pay SDK. The constructor
 * saves the activity in a static field and loads fee names, amounts, app credentials and a
 * pay-type flag from string resources. It then reads the subscriber identity to pick a carrier and
 * that carrier's fee code array. onCreate forwards the create event and then registers the init
 * callbacks and starts the SDK, so it has to run after construction; the other lifecycle methods
 * only forward their event. pay posts a job that builds an Intent for one fee index and hands it
 * to the pay SDK, and UcCallback reports 1 or 0 back to the caller.
 */
package com.raldador.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

/**
 * Uc支付（代码）
 */
@SuppressLint("InlinedApi")
public class GLibUcPay implements GLibPay {
	/**
	 * Static and shared by every instance; each constructed object overwrites it, and the pay SDK
	 * calls all use the latest one.
	 */
	public static Activity activity = null;
	// Uc参数
	private static String gameName = null;
	/**
	 * Chosen by carrier in imisi and indexed by the same feeIndex as feeNames and feeMoneys, so
	 * the three arrays must line up entry by entry.
	 */
	private static String[] feeCodes = null;
	private static String[] feeNames = null;
	private static String[] feeMoneys = null;
	private static String appId = null;
	private static String appKey = null;
	/**
	 * Compared with "1" in imisi to choose between the two CM fee code arrays.
	 */
	private static String UC_paytypes = null;
	// 运营商类型
	private int payType = 0;
	// 运营商类型 0 - 移动 1 - 联通 2 - 电信
	private final int PAYTYPE_CM = 0;
	private final int PAYTYPE_CU = 1;
	private final int PAYTYPE_CT = 2;
	/**
	 * Created in the constructor, so it is bound to the looper of the constructing thread, and pay
	 * runs its job on that thread.
	 */
	private Handler handler;

	/**
	 * Uc支付构造函数
	 * 
	 * @param activity
	 *            Activity
	 */
	public GLibUcPay(Activity activity) {
		// Set before init and imisi because both read resources through this static field.
		GLibUcPay.activity = activity;
		this.handler = new Handler();
		// init must come first because imisi reads UC_paytypes, which init loads.
		init();
		imisi();
	}

	/**
	 * 初始化Uc
	 */
	private void init() {
		// Each array is looked up by resource name in the app's own package through CommUtils.
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_names"));
		feeMoneys = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_moneys"));
		gameName = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_name"));
		appId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_sms_mmw_app_id"));
		appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_sms_mmw_app_key"));
		UC_paytypes = activity
				.getString(CommUtils.getResString(activity.getPackageName(),
						"glib_game_uc_pay_types"));
	}

	/**
	 * 初始化UcSDK
	 */
	private void initSDK() {
		// Registered in callback slot 1; on response type 101 it sets the message to "00", and on
		// type 100 it only logs.
		SDKCallbackListener listener = new SDKCallbackListener() {
			/**
			 * 成功响应
			 */
			public void onSuccessful(int type, Response responseObj) {
				if (responseObj.getType() == 100) {
					Log.e("GLib：PAY_INIT_LISTENER", "uc支付初始化成功");
				} else if (responseObj.getType() == 101) {
					responseObj.setMessage("00");
				}
			}

			/**
			 * 出错
			 */
			public void onErrorResponse(SDKError sdkError) {
				Log.e("GLib：PAY_INIT_LISTENER", "uc支付初始化失败");
			}
		};
		// Slot 1 takes the pay listener above and slot 0 takes the SDK init listener below.
		UCGameSdk.defaultSdk().setCallback(1, listener);

		UCCallbackListener<String> ucCallbackListener = new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String msg) {
				switch (statuscode) {
				case 0:
					Log.e("GLib：SDK_INIT_LISTENER", "uc初始化成功");
					break;
				default:
					Log.e("GLib：SDK_INIT_LISTENER", "uc初始化失败");
				}
			}
		};
		UCGameSdk.defaultSdk().setCallback(0, ucCallbackListener);
		try {
			// 初始化SDK
			Bundle payInitData = new Bundle();
			payInitData.putString("app_id", appId);
			payInitData.putString("app_key", appKey);
			// Any exception here is only logged, and the SDK is not retried.
			UCGameSdk.defaultSdk().init(activity, payInitData);
		} catch (Exception e) {
			Log.e("GLib：payInitData", "UCGameSdk.defaultSdk().init  uc初始化失败");
		}
	}

	/**
	 * Sets payType from the SIM's subscriber identity prefix and loads the matching fee code array
	 * into feeCodes.
	 */
	public void imisi() {
		Log.e("GLib：imisi", "start");
		// 通过反射读取 IMSI
		String method = "gxtSubscribxrId".replace("x", "e");
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// If the reflective call fails, imsi stays empty, payType keeps its default 0, and the
			// CM codes are loaded.
			imsi = (String) TelephonyManager.class.getMethod(method)
					.invoke(tm, new Object[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (!StringUtil.isEmptyStr(imsi)) {
			// Matches the mobile country and network code prefix. For example "46001…" gives CU,
			// and an unmatched prefix leaves payType at 0 (CM).
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007") || imsi.startsWith("46020")) {
				payType = PAYTYPE_CM;
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				payType = PAYTYPE_CU;
			} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
					|| imsi.startsWith("46011")) {
				payType = PAYTYPE_CT;
			}
		}

		// 计费点配置
		if (payType == PAYTYPE_CM) {
			if (UC_paytypes.equals("1")) {
				feeCodes = activity.getResources().getStringArray(
						CommUtils.getResArray(activity.getPackageName(),
								"glib_sms_cm_fee_indexs"));
			} else {
				feeCodes = activity.getResources().getStringArray(
						CommUtils.getResArray(activity.getPackageName(),
								"glib_sms_mmw_codes"));
			}

		} else if (payType == PAYTYPE_CU) {
			feeCodes = activity.getResources().getStringArray(
					CommUtils.getResArray(activity.getPackageName(),
							"glib_sms_cu_codes"));
		} else if (payType == PAYTYPE_CT) {
			feeCodes = activity.getResources().getStringArray(
					CommUtils.getResArray(activity.getPackageName(),
							"glib_sms_ct_codes"));
		}
		Log.e("GLib：imisi", "end");
	}

	@Override
	public void onCreate() {
		// Forwards the create event first and then initializes the SDK.
		UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_CREATE);
		initSDK();
	}

	@Override
	public void onDestroy() {
		UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_DESTROY);
	}

	@Override
	public void onPause() {
		UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_PAUSE);
	}

	@Override
	public void onResume() {
		UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_RESUME);
	}

	@Override
	public void onStart() {
		UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_START);
	}

	@Override
	public void onStop() {
		UCGameSdk.defaultSdk().lifeCycle(activity, ActivityLifeCycle.LIFE_ON_STOP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void pay(final int feeIndex, final GLibPayCallback payCallback) {

		handler.post(new Runnable() {

			@Override
			public void run() {
				Log.e("UC", "UCPAY");
				Intent intent = new Intent();
				intent.putExtra("app_name", gameName);
				// The amount is divided by 100 in integer math: "600" sends "6", and "150" sends
				// "1".
				intent.putExtra("order_amount", "" + Integer.parseInt(feeMoneys[feeIndex]) / 100);
				intent.putExtra("product_name", feeNames[feeIndex]);
				intent.putExtra("pay_code", feeCodes[feeIndex]);
				intent.putExtra("attach_info", "dodo");
				try {
					// An exception is only printed, and in that case payCallback receives no
					// result.
					SDKCore.pay(activity, intent, new UcCallback(feeIndex, payCallback));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});

	}

	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		// Returns null for every index.
		return null;
	}

	@Override
	public int getOper() {
		return 0;
	}

	/**
	 * 支付回调
	 */
	private class UcCallback implements SDKCallbackListener {
		private GLibPayCallback payCallback = null;
		private int feeIndex;

		public UcCallback(int feeIndex, GLibPayCallback payCallback) {
			this.feeIndex = feeIndex;
			this.payCallback = payCallback;
		}

		@Override
		public void onSuccessful(int statuscode, Response responseObj) {
			// Only response type 101 reports success (1); other successful types call nothing
			// back.
			if (responseObj.getType() == 101) {
				payCallback.onPayResult(1, feeIndex);
				responseObj.setMessage("00");
			}
		}

		@Override
		public void onErrorResponse(SDKError sdkError) {
			// Any SDK error reports 0 for the fee index.
			payCallback.onPayResult(0, feeIndex);
		}
	}

	@Override
	public String getName() {
		return "UC";
	}

}
