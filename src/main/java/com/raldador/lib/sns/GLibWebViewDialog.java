/*
 * Authorization dialog that fills its window with a JavaScript-enabled WebView. Each navigation
 * and each page start is checked against redirectUri, and the first URL beginning with it is
 * handed to onComplete before the dialog dismisses itself.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 授权页面对话框: 到达回调地址时通知onComplete, 关闭时通知onCancel
 */
public class GLibWebViewDialog extends Dialog {
	private String url;
	private String redirectUri;
	private GLibWebViewListener listener;
	/**
	 * Limits onComplete to one call, since shouldOverrideUrlLoading and onPageStarted can both see
	 * the same redirect URL.
	 */
	private boolean completed = false;

	public GLibWebViewDialog(Activity activity, String url, String redirectUri, GLibWebViewListener listener) {
		super(activity);
		this.url = url;
		this.redirectUri = redirectUri;
		this.listener = listener;
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Back presses and taps outside the dialog reach onCancel; the dismiss after
				// completion is not a cancel and does not.
				GLibWebViewDialog.this.listener.onCancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for the redirect URL keeps the WebView from loading it.
				return redirect(url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				redirect(url);
			}
		});
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.loadUrl(url);
	}

	private boolean redirect(String url) {
		// Prefix match, so the redirect URI followed by a query string still counts as the
		// redirect.
		if (!url.startsWith(redirectUri))
			return false;
		if (!completed) {
			completed = true;
			listener.onComplete(url);
			dismiss();
		}
		return true;
	}
}
