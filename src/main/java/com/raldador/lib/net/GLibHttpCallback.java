/*
 * Result of a request: onFinished with the reply data, onError with a message.
 */
package com.raldador.lib.net;

public interface GLibHttpCallback {
	void onFinished(String data);

	void onError(String msg);
}
