/* Stand-in for IDispatcherCallback of the game center SDK: a screen's answer. */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
