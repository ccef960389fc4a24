/*
 * A payment channel: lifecycle and activity-result hooks, a pay call by fee index that reports
 * through GLibPayCallback, and the channel's operator and name.
 */
package com.raldador.lib.pay;

import android.content.Intent;

public interface GLibPay {
	void onCreate();

	void onDestroy();

	void onPause();

	void onResume();

	void onStart();

	void onStop();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void pay(int feeIndex, GLibPayCallback payCallback);

	GLibPayInfo getA5PayInfo(int feeIndex);

	int getOper();

	String getName();
}
