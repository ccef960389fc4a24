/*
 * Connects the Utils payment SDK to channel 4. It forwards pause and resume, loads the megjb
 * library and initializes the SDK when the application is created, and runs purchases on the UI
 * thread. Outcomes go back through DDPurchase.payCallback: 1 for success, 0 for cancel, -1 for
 * failure.
 */
package lorlalin.exts;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.unicom.dcLoader.Utils;

import lorlalin.LorlalinActivity;
import lorlalin.LorlalinAppInfo;

public class CUGame {
	/**
	 * DDPurchase switches on this value to route calls here.
	 */
	public static final int MAIN_CHANNEL_ID = 4;

	public static void onActivityPause(Context context) {
		Utils.getInstances().onPause(context);
	}

	public static void onActivityResume(Context context) {
		Utils.getInstances().onResume(context);
	}

	public static void onApplicationCreate(Context context) {
		Log.i("lorlalin.CUGame", "onApplicationCreate");
		System.loadLibrary("megjb");
		Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {
			@Override
			public final void PayResult(String transcationId, int resultCode, int dealSeq, String ext) {
				Log.i("lorlalin.CUGame", "initSDK " + transcationId);
			}
		});
	}
	
	/**
	 * Returns 0 at once; the real result arrives later through payCallback from the listener. If
	 * the SDK is not initialized yet, it shows a toast and reports -1 without calling the SDK.
	 */
	public static int pay(final int payId, final String cpParams, final String payCode) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
			public final void run() {
				Log.i("lorlalin.CUGame", "pay " + payId + " " + cpParams);
				if (!Utils.getInstances().isInit()) {
					Toast.makeText(LorlalinActivity.ddActivity, "支付准备中，请稍后再试。", Toast.LENGTH_SHORT).show();
					DDPurchase.payCallback(DDPurchase.ACTION_SMS, payId, cpParams, -1);
					return;
				}

		        Utils.UnipayPayResultListener listener = new Utils.UnipayPayResultListener() {
		            public final void PayResult(String transcationId, int resultCode, int dealSeq, String ext) {
		            	// SDK code 1 maps to 1 and code 3 maps to 0. Any other code shows the code
		            	// and ext in a toast and reports -1.
		            	switch (resultCode) {
		            	case 1: //成功
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, payId, cpParams, 1);
		            		break;
		            	case 3: //取消
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, payId, cpParams, 0);
		            		break;
		            	default:
							Toast.makeText(LorlalinActivity.ddActivity, "支付失败，请确认手机能正常发送短信后重试。(原因:" + resultCode + "-" + ext + ")", Toast.LENGTH_SHORT).show();
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, payId, cpParams, -1);
		            		break;
		            	}
		            }
		        };
		        // Service type 1 uses payOnline and passes cpParams with a fixed suffix. Otherwise
		        // only payCode is sent.
		        if (LorlalinAppInfo.isServiceType(1)) {
					Utils.getInstances().payOnline(LorlalinActivity.ddActivity, payCode, "0", cpParams + "ZZZZZZZZ", listener);
		        } else {
					Utils.getInstances().pay(LorlalinActivity.ddActivity, payCode, listener);
		        }
			}
		});
		return 0;
	}
}
