/*
 * Gets a response, or null on failure, with the request's tag.
 */
package com.raldador.lib.sns;

import org.apache.http.HttpResponse;

public interface GLibWeiboHttpListener {
	public void onHttpFinish(HttpResponse response, int tag);
}
