/*
 * Notice request command, optionally carrying the last request timestamp.
 */
package com.raldador.lib.userrecord;

public class GLibNoticeUpCmd extends GLibUpCmd {

	public GLibNoticeUpCmd() {
		super("notice");
	}

	// 上次请求时间
	public void setTimestamp(long timestamp) {
		put("timestamp", timestamp);
	}
}
