/*
 * Tests GLibSinaWeibo's authorise-then-post flow, whose authorisation page runs in a dialog's
 * WebView. redirect fakes the browser reaching the callback address, ShadowWeiboApi records the
 * last API path and parameters, and result waits for the next callback outcome. The token and its
 * expiry are kept in the GLibSns preferences under keys ending in _2.
 */
package com.raldador.lib.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raldador.lib.GLib;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import weibo.ShadowWeiboApi;

/**
 * Instrumenting the org.apache.http client package lets Robolectric apply shadows there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.apache.http.impl.client", shadows = ShadowWeiboApi.class)
public class GLibSinaWeiboTest {
	static final String BACK = "http://127.0.0.1:18765/weibo/callback";
	Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	List<String> got = new ArrayList<String>();
	GLibSnsCallback cb = new GLibSnsCallback() {
		public void onSuccess(int code) {
			got.add("ok " + code);
		}

		public void onFail(int code, String msg) {
			got.add("fail " + code + " " + msg);
		}
	};

	@Before
	public void setUp() {
		GLib.activity = a;
	}

	/**
	 * Polls up to 100 times, 50 ms apart, while idling the main looper, then removes and returns
	 * the oldest outcome, or null if none arrived.
	 */
	String result() throws InterruptedException {
		for (int i = 0; i < 100 && got.isEmpty(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return got.isEmpty() ? null : got.remove(0);
	}

	/** The open dialog's page, after it was sent to url. */
	WebView redirect(String url) {
		WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		// Calls the page's WebViewClient directly with url, as a real page load to that address
		// would.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
		return web;
	}

	@Test
	public void postsAfterAuthorisingThenWithTheKeptTokenUntilItExpires() throws Exception {
		new GLibSinaWeibo(a).send(new GLibWeiboMsg("你好", null), cb);
		String code = "c" + System.nanoTime();
		// A fresh code from nanoTime goes into the callback address, and the same code is replayed
		// at the end of this test.
		WebView web = redirect(BACK + "?state=1&code=" + code);
		assertEquals("https://api.weibo.com/oauth2/authorize?client_id=weibo_app_key&redirect_uri=" + BACK + "&display=mobile", shadowOf(web).getLastLoadedUrl());
		assertEquals("ok 2", result());
		SharedPreferences prefs = GLib.GLibSns.getPreference();
		String token = prefs.getString("access_token_2", null);
		assertEquals(token, ShadowWeiboApi.params.get("access_token"));
		assertEquals("你好", ShadowWeiboApi.params.get("status"));
		// The stored expiry is in seconds, one day (86400) after now, within 5 s.
		assertEquals(System.currentTimeMillis() / 1000 + 86400, Long.parseLong(prefs.getString("expires_in_2", "")), 5);

		File pic = new File(a.getCacheDir(), "p.png");
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(pic));
		Dialog dialog = ShadowDialog.getLatestDialog();
		new GLibSinaWeibo(a).send(new GLibWeiboMsg("看图", pic.getPath()), cb);
		assertEquals("ok 2", result());
		// With a valid token kept, no new authorisation dialog opens, and the picture goes to the
		// upload endpoint as a pic named hcpicture.png.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("https://upload.api.weibo.com/2/statuses/upload.json", ShadowWeiboApi.path);
		assertEquals(token, ShadowWeiboApi.params.get("access_token"));
		assertEquals("看图", ShadowWeiboApi.params.get("status"));
		assertEquals("hcpicture.png", ShadowWeiboApi.params.get("pic"));

		// Setting the expiry one second in the past forces a new dialog, and replaying the already
		// used code then ends in invalid_grant.
		prefs.edit().putString("expires_in_2", "" + (System.currentTimeMillis() / 1000 - 1)).commit();
		new GLibSinaWeibo(a).send(new GLibWeiboMsg("再见", null), cb);
		assertNotSame(dialog, ShadowDialog.getLatestDialog());
		redirect(BACK + "?code=" + code);
		assertEquals("fail 1 invalid_grant", result());
	}

	@Test
	public void failures() throws Exception {
		GLibSinaWeibo weibo = new GLibSinaWeibo(a);
		weibo.send(new GLibSnsMsg("你好"), cb);
		// A plain GLibSnsMsg is refused with code 0x08000000 and a parameter type error message.
		assertEquals("fail " + 0x08000000 + " 参数类型错误", result());
		weibo.send(new GLibWeiboMsg("你好", null), cb);
		ShadowDialog.getLatestDialog().cancel();
		// Cancelling the dialog and an error redirect both fail with code 1 and a null message.
		assertEquals("fail 1 null", result());
		weibo.send(new GLibWeiboMsg("你好", null), cb);
		redirect(BACK + "?error=access_denied");
		assertEquals("fail 1 null", result());

		// A stored token with an expiry 60 s ahead is used as it is, and the API's rejection comes
		// back as code 2 invalid_access_token.
		GLib.GLibSns.getPreference().edit().putString("access_token_2", "t").putString("expires_in_2", "" + (System.currentTimeMillis() / 1000 + 60)).commit();
		new GLibSinaWeibo(a).send(new GLibWeiboMsg("你好", null), cb);
		assertEquals("fail 2 invalid_access_token", result());
	}
}
