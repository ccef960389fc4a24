/* Stand-in for IDKSDKCallBack of the single-game platform SDK: its JSON answers. */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
