/* Stand-in for SDKCore of the pay SDK: pay answers code 101 (paid) through onSuccessful(101, Response of type 101), any other code through onErrorResponse(SDKError of that code) (unpaid default -1). */
package cn.uc.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import standin.Billing;
import standin.Ui;

public class SDKCore {
	public static void pay(Activity activity, Intent intent, final SDKCallbackListener listener) {
		final int code = Billing.take(-1);
		Log.i("SDKCore", "pay " + intent.getExtras() + " -> " + code);
		Ui.post(() -> {
			if (code == 101) {
				listener.onSuccessful(code, new Response(code));
			} else {
				listener.onErrorResponse(new SDKError(code));
			}
		});
	}
}
