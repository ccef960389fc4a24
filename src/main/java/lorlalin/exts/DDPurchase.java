/*
 * Routes application, activity lifecycle and payment calls to the wrapper for the channel that
 * LorlalinAppInfo.mainChannelIdForPSdk returns. A channel with no case in a switch makes that call
 * do nothing. init and pay parse payParms into Properties and read keys named "c" plus the channel
 * id plus a suffix, such as "c4_code" for channel 4. Payment outcomes reach native code through
 * payCallback.
 */
package lorlalin.exts;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import lorlalin.LorlalinActivity;
import lorlalin.LorlalinAppInfo;
import lorlalin.util.ParmUtil;

import java.util.Properties;

public class DDPurchase {
	//两个参数的合成数，前者表示action类型；后者表示action的外部id。
	public static final int Action(int mode, int id) { return mode * 10000 + id; }
	/**
	 * Every wrapper in these files passes this action to payCallback.
	 */
	public static final int ACTION_SMS = 1001; //短信支付
	
	/**
	 * Implemented in native code. Callers here pass 1 for success, 0 for cancel and -1 for
	 * failure.
	 */
	public static native void payCallback(int action, int id, String cpParams, int result);

	public static void onApplicationCreate(Context context) throws Exception {
		Log.i("lorlalin.DDPurchase", "onApplicationCreate");
		// Channel 5 only loads the native library here. Channel 7 gets the application context
		// rather than the one passed in.
		switch (LorlalinAppInfo.mainChannelIdForPSdk()) {
		case CUGame.MAIN_CHANNEL_ID:
			CUGame.onApplicationCreate(context);
			break;
		case 5:
			Log.i("lorlalin.CMGame", "onApplicationCreate");
			System.loadLibrary("megjb");
			break;
		case 7:
			SkyMobi.onApplicationCreate(context.getApplicationContext());
			break;
		}
	}

	/**
	 * Only channels 1, 2 and 9 need work at activity creation.
	 */
	public static void onActivityCreate(LorlalinActivity activity) {
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case EGame.MAIN_CHANNEL_ID_1:
		case EGame.MAIN_CHANNEL_ID_2:
			EGame.onActivityCreate(activity);
			break;
		case 9:
			RaldaDor.onActivityCreate(activity);
			break;
		}
	}

	public static void onActivityResume(LorlalinActivity activity) {
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case 3:
			CMMM.onActivityResume(activity);
			break;
		case CUGame.MAIN_CHANNEL_ID:
			CUGame.onActivityResume(activity);
			break;
		case 9:
			RaldaDor.onActivityResume(activity);
			break;
		}
	}

	public static void onActivityStart(LorlalinActivity activity) {
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case 9:
			RaldaDor.onActivityStart(activity);
			break;
		}
	}

	public static void onActivityPause(LorlalinActivity activity) {
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case 3:
			CMMM.onActivityPause(activity);
			break;
		case CUGame.MAIN_CHANNEL_ID:
			CUGame.onActivityPause(activity);
			break;
		case 9:
			RaldaDor.onActivityPause(activity);
			break;
		}
	}

	public static void onActivityStop(LorlalinActivity activity) {
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case 9:
			RaldaDor.onActivityStop(activity);
			break;
		}
	}
	
	public static void onActivityDestroy(LorlalinActivity activity) {
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case 8:
			Anzhi.onActivityDestroy();
			break;
		case 9:
			RaldaDor.onActivityDestroy(activity);
			break;
		}
	}

	/**
	 * Only channel 9 receives activity results.
	 */
	public static void onActivityResult(LorlalinActivity activity, int requestCode, int resultCode, Intent data) {
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case 9:
			RaldaDor.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	/**
	 * Channel 3 reads c3_appId and c3_appKey, with "" as the default. Channels 7 and 8 get null
	 * for any key that is missing.
	 */
	public static void init(String payParms) {
		Properties cfg = ParmUtil.parseParms(payParms);
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case 3:
			CMMM.initPay(
				cfg.getProperty("c" + channelId + "_appId", ""), 
				cfg.getProperty("c" + channelId + "_appKey", ""));
			break;
		case 5:
			CMGame.initPay();
			break;
		case 7:
			SkyMobi.initPay(
				cfg.getProperty("c" + channelId + "_merchantId"), 
				cfg.getProperty("c" + channelId + "_merchantPwd"), 
				cfg.getProperty("c" + channelId + "_appId", ""));
			break;
		case 8:
			Anzhi.initPay(
				cfg.getProperty("c" + channelId + "_Appkey"), 
				cfg.getProperty("c" + channelId + "_AppSecret"));
			break;
		}
	}

	/**
	 * Returns 0 for every channel; purchase results arrive later through payCallback.
	 */
	public static int pay(long userId, int id, String item, int cent, int maxQuantity, String cpParams, String payParms) {
		Properties cfg = ParmUtil.parseParms(payParms);
		int channelId = LorlalinAppInfo.mainChannelIdForPSdk();
		switch (channelId) {
		case EGame.MAIN_CHANNEL_ID_1:
		case EGame.MAIN_CHANNEL_ID_2:
			if (LorlalinAppInfo.isServiceType(1)) {
				// cent/100 uses integer division, so 150 cents becomes 1.
				EGame.payForNG(id, item, cpParams, cent / 100);
				break;
			}
			// A positive sub-channel switches the key, for example from c1_code to c1x_code.
			if (LorlalinAppInfo.subChannelIdForPSdk() > 0) {
				EGame.payX(id, cpParams, cfg.getProperty("c" + channelId + "x_code"));
				break;
			}
			EGame.payX(id, cpParams, cfg.getProperty("c" + channelId + "_code"));
			break;
		case 3:
			CMMM.pay(id, cpParams, cfg.getProperty("c" + channelId + "_code"));
			break;
		case CUGame.MAIN_CHANNEL_ID:
			CUGame.pay(id, cpParams, cfg.getProperty("c" + channelId + "_code"));
			break;
		case 5:
			CMGame.pay(id, cpParams, cfg.getProperty("c" + channelId + "_code"));
			break;
		case 7:
			SkyMobi.pay(id, cpParams, cfg.getProperty("c" + channelId + "_code"), cent);
			break;
		case 8:
			Anzhi.pay(id, item, cpParams, cent);
			break;
		case 9:
			RaldaDor.pay(id, cpParams, cfg.getProperty("c" + channelId + "_code"));
			break;
		default:
			// Toasts must be shown on the UI thread, so this is posted to the activity.
			LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					Toast.makeText(LorlalinActivity.ddActivity, "无可用支付方式。", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}
		return 0;
	}
}
