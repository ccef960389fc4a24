/*
 * Reports a pay result code together with the fee index it belongs to.
 */
package com.raldador.lib.pay;

public interface GLibPayCallback {
	void onPayResult(int result, int feeIndex);
}
