/* Stand-in for the e-store pay screen, started for a result: logs its extras and finishes at once with RESULT_OK and int extra "resultCode": 0 paid, 3 cancelled, other failed (unpaid default 1). */
package com.estore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import standin.Billing;

public class CTEStoreSDKActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int code = Billing.take(1);
		Log.i("CTEStoreSDKActivity", "onCreate " + getIntent().getExtras() + " -> " + code);
		setResult(RESULT_OK, new Intent().putExtra("resultCode", code));
		finish();
	}
}
