/*
 * Collects parameters, then doRequest builds the form body and posts it once over
 * HttpURLConnection. The same timeout is used for connecting and for reading, and the outcome is
 * wrapped in GLibHttpResponse. Every failure, including an exception, becomes an unsuccessful
 * response instead of being thrown.
 */
package com.raldador.lib.util.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * A form POST (application/x-www-form-urlencoded, UTF-8). Only HTTP 200 is a success.
 */
public class GLibPostRequest {
	private String url;
	private ArrayList<GLibHttpParameter> params = new ArrayList<GLibHttpParameter>();

	public GLibPostRequest(String url) {
		this.url = url;
	}

	public void addParameter(GLibHttpParameter param) {
		params.add(param);
	}

	public GLibHttpResponse doRequest() {
		// The default of 30000 ms applies to both connecting and reading.
		return doRequest(30000);
	}

	public GLibHttpResponse doRequest(int timeout) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (GLibHttpParameter p : params) {
				if (body.length() > 0) body.append('&');
				// Names and values are URL-encoded, and a null value is posted as empty: a=1 and
				// b=null give a=1&b=.
				body.append(URLEncoder.encode(p.name, "UTF-8")).append('=').append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return new GLibHttpResponse(false, "HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Copies until read returns -1 at the end of the stream.
			for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
			in.close();
			return new GLibHttpResponse(true, buf.toString("UTF-8"));
		} catch (Exception e) {
			return new GLibHttpResponse(false, e.toString());
		} finally {
			// Disconnect runs on every path, including the early non-200 return.
			if (conn != null) conn.disconnect();
		}
	}
}
