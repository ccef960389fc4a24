/*
 * Gets the redirect URL on success, or a call on cancel.
 */
package com.raldador.lib.sns;

public interface GLibWebViewListener {
	public void onComplete(String url);

	public void onCancel();
}
