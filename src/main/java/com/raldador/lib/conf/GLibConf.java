package com.raldador.lib.conf;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;

/**
 * Per fee point flags ("1"/"0"), read from the string arrays beside glib_sms_fee_names through
 * GLib.activity on each call.
 */
public class GLibConf {

	private static GLibConf instance = null;

	public static GLibConf getInstance() {
		if (instance == null) {
			instance = new GLibConf();
		}
		return instance;
	}

	// 激活类计费点
	public boolean isActivate(int feeIndex) {
		return isSet("glib_sms_fee_activates", feeIndex);
	}

	// 可重复计费点
	public boolean isFeeRepeat(int feeIndex) {
		return isSet("glib_sms_fee_repeats", feeIndex);
	}

	private boolean isSet(String array, int feeIndex) {
		String[] flags = GLib.activity.getResources().getStringArray(
				CommUtils.getResArray(GLib.activity.getPackageName(), array));
		return "1".equals(flags[feeIndex]);
	}
}
