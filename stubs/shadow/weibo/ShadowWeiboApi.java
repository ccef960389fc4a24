/* Stand-in for Sina Weibo's API (a sign-in service, not reached from tests): a Robolectric shadow of
   the Apache HTTP client that answers GLibWeiboHttpHelper's POSTs from the request. Each code is
   exchanged once for a new token of one day; only the tokens it issued may post. Test classes use it
   with @Config(instrumentedPackages = "org.apache.http.impl.client", shadows = ShadowWeiboApi.class). */
package weibo;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class ShadowWeiboApi {
	/** The last request's path and parameters (a picture part as "pic" = its file name). */
	public static String path;
	public static Map<String, String> params = new HashMap<String, String>();
	static Set<String> codes = new HashSet<String>(), tokens = new HashSet<String>();

	static class Answer extends BasicHttpResponse implements CloseableHttpResponse {
		Answer(String json) throws IOException {
			super(HttpVersion.HTTP_1_1, 200, "OK");
			setEntity(new StringEntity(json, "UTF-8"));
		}

		public void close() {
		}
	}

	@Implementation
	protected CloseableHttpResponse doExecute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((HttpEntityEnclosingRequest) request).getEntity().writeTo(out);
		String body = out.toString("UTF-8");
		path = request.getRequestLine().getUri();
		params.clear();
		Matcher m = Pattern.compile("name=\"(\\w+)\"(?:; filename=\"([^\"]*))?.*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
		while (m.find())
			params.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
		if (params.isEmpty())
			for (String kv : body.split("&"))
				params.put(URLDecoder.decode(kv.split("=")[0], "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
		Log.d("ShadowWeiboApi", path + " " + params);
		String code = params.get("code"), token = params.get("access_token");
		if (path.endsWith("/oauth2/access_token")) {
			if (!codes.add(code))
				return new Answer("{\"error\":\"invalid_grant\",\"error_code\":21325}");
			token = UUID.randomUUID().toString();
			tokens.add(token);
			return new Answer("{\"access_token\":\"" + token + "\",\"expires_in\":86400}");
		}
		if (!tokens.contains(token))
			return new Answer("{\"error\":\"invalid_access_token\",\"error_code\":21332}");
		return new Answer("{\"id\":" + System.currentTimeMillis() + ",\"text\":" + org.json.JSONObject.quote(params.get("status"))
				+ (params.containsKey("pic") ? ",\"original_pic\":\"" + params.get("pic") + "\"" : "") + "}");
	}
}
