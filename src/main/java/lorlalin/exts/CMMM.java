/*
 * Adapts the game to the mm.purchasesdk Purchase singleton and forwards resume and pause to
 * MobileAgent. initPay sets the app info and starts init with a Listener that only logs. pay
 * places an order on the UI thread and returns 0 at once. Each order gets its own Listener holding
 * id and cpParams, so onBillingFinish can pass them back to DDPurchase.payCallback.
 */
package lorlalin.exts;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.chinaMobile.MobileAgent;

import lorlalin.LorlalinActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class CMMM {
	public static void onActivityResume(Activity activity) {
		MobileAgent.onResume(activity);
	}

	public static void onActivityPause(Activity activity) {
		MobileAgent.onPause(activity);
	}

	public static void initPay(String appId, String appKey) {
		Log.i("lorlalin.CMMM", "initPay " + appId);
		try {
			// Exceptions from setAppInfo or init are logged and swallowed, and the caller is not
			// told.
			Purchase.getInstance().setAppInfo(appId, appKey, 1);
			Purchase.getInstance().init(LorlalinActivity.ddActivity, new Listener(0, null));
		} catch (Exception e) {
			Log.e("lorlalin.CMMM", "initPay", e);
		}
	}

	public static int pay(final int id, final String cpParams, final String code) {
		LorlalinActivity.ddActivity.runOnUiThread(new Runnable() {
			public final void run() {
				Log.i("lorlalin.CMMM", "pay " + id + " " + code);
				try {
					Purchase.getInstance().order(LorlalinActivity.ddActivity, code, 1, cpParams, false, new Listener(id, cpParams));
				} catch (Exception e) {
					Log.e("lorlalin.CMMM", "order", e);
					// An order that throws is reported as failed (-1) here, so the game still gets
					// an answer.
					DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
				}
			}
		});
		return 0;
	}

	static final class Listener implements OnPurchaseListener {
		final int id;
		final String cpParams;

		Listener(int id, String cpParams) {
			this.id = id;
			this.cpParams = cpParams;
		}

		@Override
		public void onBillingFinish(String code, HashMap<String, Object> info) {
			// Any of the three codes counts as paid. Any other code, null included, shows a toast
			// and reports -1, so this listener has no cancel (0) outcome.
			if ("1030000".equals(code) || "1020000".equals(code) || "1090003".equals(code)) { //成功
				DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, 1);
			} else {
				Toast.makeText(LorlalinActivity.ddActivity, "支付失败，请确认手机能正常发送短信后重试。(失败代码:" + code + ")", Toast.LENGTH_SHORT).show();
				DDPurchase.payCallback(DDPurchase.ACTION_SMS, id, cpParams, -1);
			}
		}

		@Override
		public void onInitFinish(String code) {
			Log.i("lorlalin.CMMM", "onInitFinish " + code);
		}

		@Override
		public void onAfterApply() {}

		@Override
		public void onAfterDownload() {}

		@Override
		public void onBeforeApply() {}

		@Override
		public void onBeforeDownload() {}

		@Override
		public void onQueryFinish(String code, HashMap<String, Object> info) {}

		@Override
		public void onUnsubscribeFinish(String code) {}
	}
}
