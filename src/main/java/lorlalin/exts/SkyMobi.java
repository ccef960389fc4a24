/*
 * Wraps the SkyPay SDK. onApplicationCreate initialises it from the application context, and
 * initPay registers the merchant and app ids and logs the init result. pay starts an order on the
 * UI thread of LorlalinActivity.ddActivity and returns 0 straight away; the outcome arrives later
 * in the callback and goes to DDPurchase.payCallback.
 */
package lorlalin.exts;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.skymobi.pay.SkyPay;

import lorlalin.LorlalinActivity;

public class SkyMobi {
	public static void onApplicationCreate(Context context) {
		Log.i("lorlalin.SkyMobi", "onApplicationCreate");
		SkyPay.initApplication(context);
	}

	public static void initPay(String merchantId, String merchantPwd, String appId) {
		SkyPay.init(merchantId, merchantPwd, appId, new SkyPay.Callback() {
			@Override
			public final void onResult(int code) {
				Log.i("lorlalin.SkyMobi", "initPay " + code);
			}
		});
	}

	public static int pay(final int id, final String cpParams, final String code, final int cent) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
			public final void run() {
				Log.i("lorlalin.SkyMobi", "pay " + id + " " + code);
				SkyPay.pay(LorlalinActivity.ddActivity, code, cent, cpParams, new SkyPay.Callback() {
					@Override
					public final void onResult(int result) {
						// OK reports 1 and CANCEL reports 0; every other result shows a toast
						// carrying the code and reports -1.
						switch (result) {
						case SkyPay.OK:
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 1);
							break;
						case SkyPay.CANCEL:
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 0);
							break;
						default:
							Toast.makeText(LorlalinActivity.ddActivity, "支付失败，请确认手机能正常发送短信后重试。(失败代码:" + result + ")", Toast.LENGTH_SHORT).show();
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
							break;
						}
					}
				});
			}
		});
		return 0;
	}
}
