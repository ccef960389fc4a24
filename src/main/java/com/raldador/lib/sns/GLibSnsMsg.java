/*
 * Immutable text of a message to post; GLibWeiboMsg extends it.
 */
package com.raldador.lib.sns;

public class GLibSnsMsg {
	private String text;

	public GLibSnsMsg(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
