/*
 * Connects the game's purchases to the Baidu single-player payment SDK. The constructor reads
 * screen orientation, fee tables and app data from Android resources into static fields, then
 * initialises the SDK. Once the SDK reports success, it also starts the game service. pay posts to
 * the Handler, builds the item and channel data for one fee index, and opens the SDK pay center.
 * BAIDUCallback turns the JSON reply into a 0, 1 or 2 result for the caller. The statics are
 * shared, so a newer instance overwrites the values loaded by an older one.
 */
package com.raldador.lib.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMGBData;
import com.duoku.platform.single.item.DKCMMMData;
import com.duoku.platform.single.item.GamePropsInfo;
import com.raldador.lib.util.CommUtils;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class GLibBaiduPay implements GLibPay {
	private static String mmw_appId = null;
	private static String mmw_appKey = null;
	private static String gameName = null;
	private static String cpName = null;
	private static String cpNum = null;
	/**
	 * "1" selects only the DKCMGBData channel and "2" only DKCMMMData. Any other value, including
	 * null, makes both initBaiduSDK and pay build both.
	 */
	private static String baidu_Paytypes = null;
	private static String[] feeCodes = null;// 百度计费码池
	private static String[] feeCodes_mm = null;// 百度mm计费码池
	private static String[] feeCodes_cm = null;// 百度移动计费码池
	private static String[] feeNames = null;// 中文计费点名码池
	private static String[] feeMoneys = null;// 支付金额码池
	/**
	 * These statics are filled by init() from the screen-orientation resource. Only isLand is
	 * passed on, to DKPlatform.init.
	 */
	public static String SCREEN = null;
	public static int SCREEN_ORIENTATION = 0;
	private static boolean isLand = false;

	private Handler handler;
	private Activity activity;

	public GLibBaiduPay(Activity activity) {
		Log.i("GLib", "BAIDU Pay SDK created");
		this.activity = activity;
		// The no-argument Handler binds to the constructing thread's Looper, so every pay call
		// later runs on that thread.
		handler = new Handler();
		init();
		// init must run first because initBaiduSDK reads isLand, baidu_Paytypes and the app id,
		// key and game info that init loads.
		initBaiduSDK();
	}

	private void init() {
		try {
			this.activity
					.getPackageManager()
					.getApplicationInfo(
							this.activity.getPackageName(),
							PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GLib", "BAIDU CHANNELID failed");
			e.printStackTrace();
		}
		SCREEN = activity
				.getString(CommUtils.getResString(activity.getPackageName(),
						"glib_game_info_screen_orientation"));
		Log.e("GLib", "BAIDU_screen_orientation " + SCREEN);
		// Only these three strings are matched. Any other value leaves SCREEN_ORIENTATION and
		// isLand as they were, which is 0 and false for a first instance.
		if (SCREEN.equals("landscape")) {
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			isLand = true;
		} else if (SCREEN.equals("portrait")) {
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			isLand = false;
		} else if (SCREEN.equals("sensorLandscape")) {
			isLand = true;
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}
		Log.e("GLib", "isLand " + isLand);
		// 计费名称码池
		feeNames = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_names"));
		// 计费价格描述码池
		feeMoneys = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_fee_moneys"));
		// 百度计费码池
		feeCodes = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_baidu_codes"));
		// 百度mm计费码池
		feeCodes_mm = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_baidu_mmw_codes"));
		// 百度移动计费码池
		feeCodes_cm = activity.getResources().getStringArray(
				CommUtils.getResArray(activity.getPackageName(),
						"glib_sms_cm_fee_indexs"));

		mmw_appId = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_sms_baidu_mmw_app_id"));
		mmw_appKey = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_sms_baidu_mmw_app_key"));
		gameName = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_name"));
		cpName = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "glib_game_info_company_name"));
		cpNum = activity.getString(CommUtils.getResString(
				activity.getPackageName(),
				"glib_game_info_service_call_number"));
		// 百度计费渠道
		try {
			// If this resource lookup throws, the error is swallowed and baidu_Paytypes keeps its
			// earlier value, null on first load, which leads to both channels being set up.
			baidu_Paytypes = activity.getString(CommUtils.getResString(
					activity.getPackageName(), "glib_game_baidu_pay_types"));
		} catch (Exception e) {

		}
	}

	public void onCreate() {
	}

	@Override
	public void onDestroy() {
		// 百度联运产品 退出游戏SDK,注销各项资源.
		DKPlatform.getInstance().stopSuspenstionService(activity);
	}

	@Override
	public void onPause() {
		// 百度联运产品换成用户模块调用了 如果游戏没有接入百度用户 请务必加上这个调用
		DKPlatform.getInstance().pauseBaiduMobileStatistic(activity);
	}

	@Override
	public void onResume() {
		// 百度联运产品换成用户模块调用了 如果游戏没有接入百度用户 请务必加上这个调用
		DKPlatform.getInstance().resumeBaiduMobileStatistic(activity);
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

	private void initBaiduSDK() {
		// Only a reply whose function_code is 5001 starts initAds. Other codes, or JSON that fails
		// to parse, are logged and ignored.
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
			@Override
			public void onResponse(String responseCallback) {
				Log.d("GLibBaiduPay", responseCallback);
				JSONObject json;
				try {
					json = new JSONObject(responseCallback);
					int functioncode = json.getInt("function_code");
					// 5001: SDK 初始化成功
					if (functioncode == 5001) {
						initAds();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		DKCMMMData dkcmmmData = null;
		DKCMGBData dkcmgbData = null;
		Log.e("GLib", "baidu_Paytypes ：start" + baidu_Paytypes);
		if ("1".equals(baidu_Paytypes)) {// 移动基地
			dkcmgbData = new DKCMGBData(gameName, cpName, cpNum);
			Log.e("GLib", "1:  " + baidu_Paytypes + dkcmgbData);
		} else if ("2".equals(baidu_Paytypes)) {// mm
			dkcmmmData = new DKCMMMData(mmw_appId, mmw_appKey);
			Log.e("GLib", "2:  " + baidu_Paytypes + dkcmmmData);
		} else {
			dkcmmmData = new DKCMMMData(mmw_appId, mmw_appKey);
			dkcmgbData = new DKCMGBData(gameName, cpName, cpNum);
			Log.e("GLib", "3:  " + baidu_Paytypes + dkcmmmData + dkcmgbData);
		}
		Log.e("GLib", "baidu_Paytypes ： end" + baidu_Paytypes + dkcmmmData
				+ dkcmgbData);
		// The channel data left null here is passed to the SDK as null, so only the channels
		// chosen above are set up.
		DKPlatform.getInstance().init(activity, isLand,
				DKPlatformSettings.SdkMode.SDK_PAY, dkcmmmData, dkcmgbData, initcompletelistener);
	}

	private void initAds() {
		DKPlatform.getInstance().bdgameInit(activity, new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				Log.d("GLibBaiduPay", "bggameInit success" + response);
			}
		});
	}
	@Override
	public void pay(final int feeIndex, GLibPayCallback payCallback) {
		// The work is posted to the Handler, so pay returns at once and the result arrives later
		// through payCallback. An out-of-range feeIndex throws on the Handler thread, not in the
		// caller.
		handler.post(new Runnable() {
			@Override
			public void run() {
				DKCMMMData mmData = null;
				DKCMGBData gbData = null;
				GamePropsInfo gamePropsInfo = new GamePropsInfo(feeCodes[feeIndex],
						Integer.parseInt(feeMoneys[feeIndex]) / 100 + "",
						feeNames[feeIndex], "dododo");
				// 初始化支付中心渠道信息 1 移动基地 2 MM
				if ("1".equals(baidu_Paytypes)) {// 移动基地
					gbData = new DKCMGBData(feeCodes_cm[feeIndex]);
				} else if ("2".equals(baidu_Paytypes)) {// mm
					mmData = new DKCMMMData(mmw_appId, mmw_appKey);
					mmData.setUserdata("dododo");
					mmData.setSKIN(1);
					mmData.setPaycode(feeCodes_mm[feeIndex]);
				} else {
					mmData = new DKCMMMData(mmw_appId, mmw_appKey);
					mmData.setUserdata("dododo");
					mmData.setSKIN(1);
					mmData.setPaycode(feeCodes_mm[feeIndex]);
					gbData = new DKCMGBData(feeCodes_cm[feeIndex]);
				}
				BAIDUCallback callback = new BAIDUCallback(feeIndex, payCallback);
				DKPlatform.getInstance().invokePayCenterActivity(activity, gamePropsInfo,
						null, mmData, gbData, null, callback);
			}
		});
	}

	/**
	 * Maps function_status_code to the caller's result: 3010 gives 1, 3014 and 3012 give 2, and
	 * every other code gives 0. If the reply cannot be parsed, the exception is printed and
	 * payCallback is never called.
	 */
	private class BAIDUCallback implements IDKSDKCallBack {

		private int feeIndex;
		private GLibPayCallback payCallback;

		public BAIDUCallback(int feeIndex, GLibPayCallback payCallback) {
			this.feeIndex = feeIndex;
			this.payCallback = payCallback;
		}

		@Override
		public void onResponse(String response) {
			Log.e("GamePropsActivity", response);
			try {
				JSONObject object = new JSONObject(response);
				int mStatusCode = object.getInt("function_status_code");
				if (mStatusCode == 3015) {
					payCallback.onPayResult(0,
							feeIndex);
				} else if (mStatusCode == 3014) {
					payCallback.onPayResult(
							2, feeIndex);
				} else if (mStatusCode == 3010) {
					payCallback.onPayResult(
							1, feeIndex);
				} else if (mStatusCode == 3011) {
					payCallback.onPayResult(0,
							feeIndex);
				} else if (mStatusCode == 3013) {
					payCallback.onPayResult(0,
							feeIndex);
				} else if (mStatusCode == 3012) {
					payCallback.onPayResult(
							2, feeIndex);
				} else  {
					payCallback.onPayResult(0,
							feeIndex);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

	}// class

	/**
	 * This SDK provides no such pay info, so callers get null.
	 */
	@Override
	public GLibPayInfo getA5PayInfo(int feeIndex) {
		return null;
	}

	@Override
	public int getOper() {
		return 0;
	}

	@Override
	public String getName() {
		return "百度";
	}
}
