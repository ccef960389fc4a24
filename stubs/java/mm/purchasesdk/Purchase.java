/* Stand-in for Purchase of the MM purchase SDK: init answers onInitFinish("0") (posted); order answers onBillingFinish(code as text, {paycode, userdata}) (posted): the callers take "1030000", "1020000", "1090003" as paid; unpaid default "-1". */
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import standin.Billing;
import standin.Ui;

public class Purchase {
	private static final Purchase instance = new Purchase();

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		Log.i("Purchase", "setAppInfo " + appId + " " + mode);
	}

	public void init(Context context, final OnPurchaseListener listener) {
		Log.i("Purchase", "init");
		Ui.post(() -> listener.onInitFinish("0"));
	}

	public void order(Context context, String payCode, int quantity, String userData, boolean next, final OnPurchaseListener listener) {
		final int code = Billing.take(-1);
		Log.i("Purchase", "order " + payCode + " " + quantity + " " + userData + " -> " + code);
		final HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("paycode", payCode);
		info.put("userdata", userData);
		Ui.post(() -> listener.onBillingFinish(String.valueOf(code), info));
	}
}
