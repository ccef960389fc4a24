package com.raldador.lib.userrecord;

import com.raldador.lib.net.GLibHttp;
import com.raldador.lib.net.GLibHttpCallback;

/**
 * Posts commands through one shared GLibHttp queue, without retry.
 */
public class GLibCmdTransfer {
	private static final GLibHttp http = new GLibHttp(500);

	public static void post(String url, GLibUpCmd cmd, GLibHttpCallback callback) {
		http.httpPost(url, cmd.getContent(), callback, false);
	}
}
