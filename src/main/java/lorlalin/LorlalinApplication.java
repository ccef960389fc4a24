/*
 * Keeps the application in a static field for LorlalinAppInfo, then starts DDPurchase, logging its
 * exceptions instead of propagating them.
 */
package lorlalin;

import android.app.Application;
import android.util.Log;

import lorlalin.exts.DDPurchase;

public class LorlalinApplication extends Application {
	static LorlalinApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		try {
			DDPurchase.onApplicationCreate(this);
		} catch (Exception e) {
			Log.e("lorlalin.LorlalinApplication", "onApplicationCreate", e);
		}
	}
}
