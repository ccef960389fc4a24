/*
 * Bridges the game's purchase calls to the AnzhiPay SDK. initPay runs first with the app key and
 * secret and only logs its result. pay posts the order to the UI thread of
 * LorlalinActivity.ddActivity and returns 0 at once; the outcome arrives later and goes to
 * DDPurchase.payCallback. onActivityDestroy releases the SDK.
 */
package lorlalin.exts;

import android.util.Log;
import android.widget.Toast;

import com.anzhi.pay.AnzhiPay;

import lorlalin.LorlalinActivity;

public class Anzhi {
	public static void initPay(String appKey, String appSecret) {
		AnzhiPay.init(LorlalinActivity.ddActivity, appKey, appSecret, new AnzhiPay.Callback() {
			@Override
			public final void onResult(int code) {
				Log.i("lorlalin.Anzhi", "initPay " + code);
			}
		});
	}

	public static int pay(final int id, final String item, final String cpParams, final int cent) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
			public final void run() {
				Log.i("lorlalin.Anzhi", "pay " + id + " " + item);
				AnzhiPay.pay(LorlalinActivity.ddActivity, item, cent, cpParams, new AnzhiPay.Callback() {
					@Override
					public final void onResult(int result) {
						// PAID reports 1 and CANCELLED reports 0; any other result shows a toast
						// carrying the code and reports -1.
						switch (result) {
						case AnzhiPay.PAID:
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 1);
							break;
						case AnzhiPay.CANCELLED:
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 0);
							break;
						default:
							Toast.makeText(LorlalinActivity.ddActivity, "支付失败，请稍后重试。(失败代码:" + result + ")", Toast.LENGTH_SHORT).show();
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
							break;
						}
					}
				});
			}
		});
		return 0;
	}

	public static void onActivityDestroy() {
		AnzhiPay.release();
	}
}
