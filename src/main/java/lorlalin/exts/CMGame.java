/*
 * Routes purchases to the GameInterface billing SDK. initPay initialises it on
 * LorlalinActivity.ddActivity, and pay starts billing for a code on the UI thread. pay returns 0
 * at once, and the outcome is reported later through DDPurchase.payCallback.
 */
package lorlalin.exts;

import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import lorlalin.LorlalinActivity;

public class CMGame {
	public static void initPay() {
		Log.i("lorlalin.CMGame", "initPay");
		GameInterface.initializeApp(LorlalinActivity.ddActivity);
	}

	public static int pay(final int id, final String cpParams, final String code) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
			public final void run() {
				Log.i("lorlalin.CMGame", "pay " + id + " " + code);
				GameInterface.doBilling(LorlalinActivity.ddActivity, true, true, code, null, new GameInterface.IPayCallback() {
					@Override
					public void onResult(int resultCode, String billingIndex, Object obj) {
						// Result 1 reports 1, and result 2 shows a toast and reports -1; every
						// other code, not only a cancel, reports 0.
						switch (resultCode) {
						case 1: //成功
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 1);
							break;
						case 2: //失败
							Toast.makeText(LorlalinActivity.ddActivity, "支付失败，请确认手机能正常发送短信后重试。", Toast.LENGTH_SHORT).show();
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
							break;
						default: //取消
							DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 0);
							break;
						}
					}
				});
			}
		});
		return 0;
	}
}
