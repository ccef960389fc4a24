package com.raldador.lib.util.http;

/**
 * On success the reply's body, else a message (the HTTP status or the exception), never null.
 */
public class GLibHttpResponse {
	private boolean success;
	private String data;

	GLibHttpResponse(boolean success, String data) {
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getData() {
		return data;
	}
}
