/*
 * Posts URL-encoded form parameters on a new thread for each request. The listener then gets the
 * response, or null on failure, together with the caller's tag.
 */
package com.raldador.lib.sns;

import android.util.Log;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 微博接口的POST请求, 在后台线程中执行
 */
public class GLibWeiboHttpHelper {
	public static void post(String url, List<NameValuePair> params, GLibWeiboHttpListener l, int tag) {
		try {
			post2(url, new UrlEncodedFormEntity(params, "UTF-8"), l, tag);
		} catch (Exception e) {
			// If the form entity can't be built, the listener is called at once on the caller's
			// thread with null.
			l.onHttpFinish(null, tag);
		}
	}

	public static void post2(final String url, final HttpEntity entity, final GLibWeiboHttpListener l, final int tag) {
		new Thread() {
			public void run() {
				HttpResponse response = null;
				try {
					HttpPost post = new HttpPost(url);
					post.setEntity(entity);
					response = new DefaultHttpClient().execute(post);
				} catch (Exception e) {
					Log.v("GLib", "weibo post: " + e);
				}
				// This runs on the worker thread and passes null if execute threw, so listeners
				// must move to the UI thread themselves.
				l.onHttpFinish(response, tag);
			}
		}.start();
	}
}
