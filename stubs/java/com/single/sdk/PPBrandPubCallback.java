/* Stand-in for PPBrandPubCallback of the single-game SDK: the exit window's confirm. */
package com.single.sdk;

public interface PPBrandPubCallback {
	void onBrandPubCompleted();
}
