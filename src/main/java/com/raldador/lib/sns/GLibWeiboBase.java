/*
 * Base for SNS clients. It holds the activity, the authorization data, the caller's callback and a
 * main-looper Handler that uses this object as its callback. Subclasses can post messages from
 * worker threads and handle them on the UI thread by overriding handleMessage.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * 微博基类
 */
public abstract class GLibWeiboBase implements Handler.Callback {
	protected Activity activity;
	protected GLibWeiboData data = new GLibWeiboData();
	protected GLibSnsCallback callback;
	protected Handler handler = new Handler(Looper.getMainLooper(), this);

	public GLibWeiboBase(Activity activity) {
		this.activity = activity;
	}

	public abstract boolean isPass();

	public abstract void auth(GLibSnsCallback callback);

	public abstract void send(GLibSnsMsg msg, GLibSnsCallback callback);

	public boolean handleMessage(Message msg) {
		return false;
	}

	protected String readHttpResponse(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity(), "UTF-8");
	}
}
