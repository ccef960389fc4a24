/*
 * Reads channel and service ids from the manifest meta-data on every call, and a missing key reads
 * as 0. LorlalinApplication.onCreate must have run first, because the lookup goes through
 * LorlalinApplication.app.
 */
package lorlalin;

import android.content.pm.PackageManager;
import android.os.Bundle;

public class LorlalinAppInfo {
	static Bundle metaData() { //每次从manifest的meta-data读取
		try {
			return LorlalinApplication.app.getPackageManager().getApplicationInfo(LorlalinApplication.app.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// Looking up the app's own package fails only in unusual setups, and such a failure is
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	public static int mainChannelIdForPSdk() { return metaData().getInt("main_channel_id"); }

	public static int subChannelIdForPSdk() { return metaData().getInt("sub_channel_id"); }

	public static boolean isServiceType(int n) { return metaData().getInt("service_type") == n; }
}
