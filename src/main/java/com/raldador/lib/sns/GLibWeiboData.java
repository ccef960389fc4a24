/*
 * Mutable authorization fields, each defaulting to an empty string. Both setters turn null into an
 * empty string, so these two fields are never set to null through them.
 */
package com.raldador.lib.sns;

/**
 * 微博授权数据
 */
public class GLibWeiboData {
	public String client_id = "";
	public String client_secret = "";
	public String redirect_uri = "";
	public String access_token = "";
	public String expires_in = "";
	public String code = "";
	public String grant_type = "authorization_code";

	public void setAccess_token(String access_token) {
		this.access_token = access_token == null ? "" : access_token;
	}

	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in == null ? "" : expires_in;
	}
}
