/*
 * Holds one POST request for GLibHttp: the target URL, the body, an optional callback and the
 * retry flag that request() reads on failure.
 */
package com.raldador.lib.net;

import java.util.Date;

public class GLibHttpData {
	
	private String url;
	private String content;
	private GLibHttpCallback callback;
	private boolean rt;
	
	// 下次执行时间
	Date nextExecTime;
	
	public GLibHttpData(String url, String content, GLibHttpCallback callback, boolean rt) {
		this.url = url;
		this.content = content;
		this.callback = callback;
		this.rt = rt;
		nextExecTime = new Date();
	}
	
	public String getUrl(){
		return url;
	}
	
	public String getContent(){
		return content;
	}
	
	public GLibHttpCallback getCallback(){
		return callback;
	}
	
	public boolean getRt(){
		return rt;
	}
	
}
