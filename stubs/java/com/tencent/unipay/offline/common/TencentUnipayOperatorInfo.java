/* Stand-in for TencentUnipayOperatorInfo of the offline unipay SDK: the SIM operator: 0 mobile (46000/2/7/20), 1 telecom (46003/5/11), 2 unicom (46001/6), else -1. */
package com.tencent.unipay.offline.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class TencentUnipayOperatorInfo {
	private final Context context;

	public TencentUnipayOperatorInfo(Context context) {
		this.context = context;
	}

	public int getOperator() {
		String sim = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		Log.i("TencentUnipayOperatorInfo", "getOperator " + sim);
		// String.valueOf turns a null SIM operator into "null", which falls to -1.
		switch (String.valueOf(sim)) {
		case "46000": case "46002": case "46007": case "46020":
			return 0;
		case "46003": case "46005": case "46011":
			return 1;
		case "46001": case "46006":
			return 2;
		default:
			return -1;
		}
	}
}
