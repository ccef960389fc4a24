/* Stand-in for UCGameSdk of the game SDK: logs lifecycle; init reports success (posted): 0 to the UCCallbackListener and a Response of type 100 to the SDKCallbackListener given to setCallback. */
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

import standin.Ui;

public class UCGameSdk {
	private static final UCGameSdk sdk = new UCGameSdk();
	private UCCallbackListener<String> sdkListener;
	private SDKCallbackListener payListener;

	public static UCGameSdk defaultSdk() {
		return sdk;
	}

	public void setCallback(int type, UCCallbackListener<String> listener) {
		Log.i("UCGameSdk", "setCallback " + type);
		sdkListener = listener;
	}

	public void setCallback(int type, SDKCallbackListener listener) {
		Log.i("UCGameSdk", "setCallback " + type);
		payListener = listener;
	}

	public void init(Activity activity, Bundle data) {
		Log.i("UCGameSdk", "init " + data);
		final UCCallbackListener<String> s = sdkListener;
		final SDKCallbackListener p = payListener;
		Ui.post(() -> {
			s.callback(0, "init");
			p.onSuccessful(100, new Response(100));
		});
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle state) {
		Log.i("UCGameSdk", "lifeCycle " + state);
	}
}
