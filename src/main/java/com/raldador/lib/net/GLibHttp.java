/*
 * Sends queued POST requests one at a time on a worker thread that the constructor starts.
 * httpPost appends items to a shared Vector from any thread. On each pass the loop takes the head
 * item, sends it if its nextExecTime has passed or otherwise puts it back at the tail, then sleeps
 * sleepTime milliseconds. request decides whether a sent item is queued again, and stopAllHttp
 * ends the loop after the current pass.
 */
package com.raldador.lib.net;

import android.util.Log;

import com.raldador.lib.util.DateUtil;
import com.raldador.lib.util.StringUtil;
import com.raldador.lib.util.http.GLibHttpParameter;
import com.raldador.lib.util.http.GLibHttpResponse;
import com.raldador.lib.util.http.GLibPostRequest;

import java.util.Date;
import java.util.Vector;

public class GLibHttp implements Runnable {

	private Vector<GLibHttpData> requestQueue;
	/**
	 * This is volatile so the worker thread sees the false that stopAllHttp writes from another
	 * thread.
	 */
	private volatile boolean running = true;
	private int sleepTime;
	private final static int CONNECTIONTIMEOUT = 3000; // conn time out
	private final static int WAITFORNEXTEXEC = 5; // minutes
	
	public GLibHttp(int sleepTime){
		this.sleepTime = sleepTime;
		requestQueue = new Vector<GLibHttpData>();
		new Thread(this).start();
	}
	
	public void httpPost(GLibHttpData data) {
		requestQueue.addElement(data);
	}
	
	public void httpPost(String url, String content, GLibHttpCallback callback, boolean rt) {
		httpPost(new GLibHttpData(url, content, callback, rt));
	}

	public void run() {
		while(running) {
			// 是否有请求
			if(!requestQueue.isEmpty()) {
				// 第一个请求
				GLibHttpData data = requestQueue.firstElement();
				// 从队列中移除
				requestQueue.removeElementAt(0);
				
				Date now = new Date();
				// Items that are not yet due go to the back of the queue. For example, with A
				// delayed ahead of B, A is re-added after B and B is handled on the next pass.
				if(data.nextExecTime.before(now)) {
					boolean bCycle = request(data);
					if(bCycle){
						httpPost(data);
					}	
				}else{
					httpPost(data);
				}	
			}
			try {				
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {}
		}
	}
	
	/**
	 * Returns true to requeue the item. With a callback, onError always fires, but the item is
	 * requeued only when getRt() is true, keeping its old nextExecTime so it is due at once.
	 * Without a callback, a failure requeues it five minutes later. An empty URL is dropped with
	 * no callback.
	 */
	private boolean request(GLibHttpData data) {
		boolean rt = false;
		if (!StringUtil.isEmptyStr(data.getUrl())) {					
			boolean success = false;
			// 组装请求
			GLibPostRequest post = new GLibPostRequest(data.getUrl());
			// 发送指令中相关的参数
			post.addParameter(new GLibHttpParameter("data", data.getContent()));
			GLibHttpResponse response = post.doRequest(CONNECTIONTIMEOUT);
			if (response.isSuccess()) {
				success = true;
			}	
			
			if (!success) {    
				if(data.getCallback() != null) {
					// 确认是否需要重试
					if (data.getRt()) {
						// 确保重试
						rt = true;
						data.getCallback().onError(response.getData());
					}else{
						data.getCallback().onError(response.getData());
					}
				}else{
					// 确保重试
					rt = true;
					data.nextExecTime = DateUtil.getMinuteAfter(new Date(), WAITFORNEXTEXEC);
				}
				Log.v("GLib", response.getData());
			} else {
				// 执行请求成功
				if(data.getCallback() != null) {
					data.getCallback().onFinished(response.getData());
				}
				Log.v("GLib", response.getData());
			}
		}
		return rt;
	}
	
	public void stopAllHttp(){
		running = false;
	}
	
}
