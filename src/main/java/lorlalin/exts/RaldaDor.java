/*
 * Picks one GLib payment backend when the activity is created, then forwards each lifecycle event,
 * activity result and purchase to it. The choice is held in the static pay field, so
 * onActivityCreate must run before any other method here; the later calls use that field without a
 * check. Unlike the other adapters in this package, pay calls the backend on the caller's thread
 * and returns 0 before any result arrives.
 */
package lorlalin.exts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.raldador.lib.GLib;
import com.raldador.lib.GLibCumtServer;
import com.raldador.lib.data.GLibPrefsDataManager;
import com.raldador.lib.pay.GLibBaiduPay;
import com.raldador.lib.pay.GLibCmPay;
import com.raldador.lib.pay.GLibCtPay;
import com.raldador.lib.pay.GLibCtePay;
import com.raldador.lib.pay.GLibCuPay;
import com.raldador.lib.pay.GLibMmwPay;
import com.raldador.lib.pay.GLibPay;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.pay.GLibQqPay;
import com.raldador.lib.pay.GLibUcPay;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

public class RaldaDor {
	private static GLibPay pay;

	public static void onActivityCreate(Activity activity) {
		GLib.activity = activity;
		GLibPrefsDataManager.getInstance().init(activity);
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		GLibCumtServer.getInstance().requestServerCumtPayType(activity, tm.getSubscriberId()); //向服务器请求支付类型，最多等2秒
		// When the server gave no type, the glib_game_paytype string resource is used instead.
		String type = GLibCumtServer.getInstance().localCumtPayType(); //服务器下发的支付类型优先
		if (StringUtil.isEmptyStr(type))
			type = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_paytype"));
		Log.i("lorlalin.RaldaDor", "payType " + type);
		// Each known type string picks one backend class; a type outside this list leaves pay
		// unassigned by this call.
		if (type.equals("baidu")) pay = new GLibBaiduPay(activity);
		else if (type.equals("cm")) pay = new GLibCmPay(activity);
		else if (type.equals("ct")) pay = new GLibCtPay(activity);
		else if (type.equals("cte")) pay = new GLibCtePay(activity);
		else if (type.equals("cu")) pay = new GLibCuPay(activity);
		else if (type.equals("mmw")) pay = new GLibMmwPay(activity);
		else if (type.equals("qq")) pay = new GLibQqPay(activity);
		else if (type.equals("uc")) pay = new GLibUcPay(activity);
		pay.onCreate();
	}

	public static void onActivityStart(Activity activity) {
		pay.onStart();
	}

	public static void onActivityResume(Activity activity) {
		pay.onResume();
	}

	public static void onActivityPause(Activity activity) {
		pay.onPause();
	}

	public static void onActivityStop(Activity activity) {
		pay.onStop();
	}

	public static void onActivityDestroy(Activity activity) {
		pay.onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		pay.onActivityResult(requestCode, resultCode, data);
	}

	public static int pay(final int id, final String cpParams, String code) {
		Log.i("lorlalin.RaldaDor", "pay " + id + " " + code);
		pay.pay(StringUtil.string2Integer(code), new GLibPayCallback() {
			@Override
			public void onPayResult(int result, int feeIndex) {
				// Backend result 1 reports 1, result 2 reports 0, and anything else reports -1;
				// feeIndex is ignored. For example, a result of 3 reports -1.
				DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, result == 1 ? 1 : (result == 2 ? 0 : -1));
			}
		});
		return 0;
	}
}
