/*
 * Outcome of an SNS action: a success code, or a failure code with a message.
 */
package com.raldador.lib.sns;

public interface GLibSnsCallback {
	public void onSuccess(int code);

	public void onFail(int code, String msg);
}
