/* Stand-in for the native game: a Robolectric shadow of the native DDPurchase.payCallback that logs each result. */
package nativegame;

import android.util.Log;

import lorlalin.exts.DDPurchase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DDPurchase.class)
public class ShadowDDPurchase {
	@Implementation
	protected static void payCallback(int action, int id, String cpParams, int result) {
		Log.i("DDPurchase.payCallback", action + " " + id + " " + cpParams + " " + result);
	}
}
