/*
 * A GLibSnsMsg with a picture URL; getPic_url reads the static pic_url.
 */
package com.raldador.lib.sns;

public class GLibWeiboMsg extends GLibSnsMsg {
	public static String pic_url;

	public GLibWeiboMsg(String text, String picUrl) {
		super(text);
		pic_url = picUrl;
	}

	public String getPic_url() {
		return pic_url;
	}
}
