/* Stand-in for the game's servers: SNS login/register/notices (glib_sns_url, /sns), the server pay type
   (glib_cmutw_url, /cumt) and the ddservice notifications (/ddservice?uid=), on 127.0.0.1.
   Plain JDK; its data files (notices.txt, server.properties, ddservice/*.info) are read on each request. */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * One handler serves all paths: /sns and /cumt both take a URL-encoded, Base64 "data" form field,
 * /cumt also DES-decrypting it; any exception becomes status 400 with its text as the body.
 */
public class GameServer {
	static final String DES_KEY = "REPLACE_WITH_KEY"; // the app's key (GLibCumtServer)
	static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	static boolean started;
	static HttpServer server;
	static File dir;

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		start(port, args.length > 1 ? args[1] : "stubs/gameserver");
		if (server != null) System.out.println("GameServer on 127.0.0.1:" + port);
	}

	/** Starts the server once per JVM; a port already taken means a server is already there. */
	public static synchronized void start(int port, String dataDir) {
		// A second call, even with another port or folder, returns here, and after a bind failure
		// server stays null, so main prints nothing.
		if (started) return;
		started = true;
		dir = new File(dataDir);
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (BindException e) {
			System.out.println("GameServer: 127.0.0.1:" + port + " is taken, a server is already there");
			return;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", GameServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "GameServer");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), in = "", out = "", type = "application/json; charset=utf-8";
		int status = 200;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
			if (path.equals("/sns")) {
				in = new String(data(body), UTF_8);
				out = sns(in);
			} else if (path.equals("/cumt")) {
				Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
				c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(DES_KEY.getBytes(UTF_8))));
				in = new String(c.doFinal(data(body)), UTF_8);
				Properties p = new Properties();
				try (Reader r = new InputStreamReader(new FileInputStream(new File(dir, "server.properties")), UTF_8)) {
					p.load(r);
				}
				String pay = p.getProperty("paytype." + field(in, "game_id"));
				if (pay == null) status = 404;
				else out = "{\"pay_type\":" + quote(pay) + ",\"timetamp\":" + System.currentTimeMillis() + "}";
			} else if (path.equals("/ddservice")) {
				String q = ex.getRequestURI().getQuery(), uid = q != null && q.startsWith("uid=") ? q.substring(4) : "";
				File f = new File(dir, "ddservice/" + uid + ".info");
				if (!f.isFile()) f = new File(dir, "ddservice/default.info");
				out = new String(Files.readAllBytes(f.toPath()), UTF_8);
				type = "text/plain; charset=utf-8";
			} else status = 404;
		} catch (Exception e) {
			status = 400;
			out = e.toString();
		}
		System.out.println("GameServer " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + in + " -> " + status + " " + out.trim().replaceAll("\\s*\n", " / "));
		byte[] b = out.getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		// An empty body is sent with length -1, which HttpExchange takes as no response body.
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	static String sns(String in) throws IOException {
		String cmd = field(in, "cmd"), account = field(in, "account"), pwd = field(in, "pwd");
		if ("notice".equals(cmd)) {
			StringBuilder sb = new StringBuilder();
			for (String line : Files.readAllLines(new File(dir, "notices.txt").toPath(), UTF_8))
				if (line.trim().length() > 0) sb.append(sb.length() > 0 ? "," : "").append("{\"data\":").append(quote(line.trim())).append("}");
			return "{\"code\":1,\"data\":[" + sb + "]}";
		}
		if (!"login".equals(cmd) && !"register".equals(cmd)) throw new IllegalArgumentException("unknown cmd " + cmd);
		if (account == null || pwd == null) throw new IllegalArgumentException("no account or pwd");
		if (cmd.equals("login") && !pwd.equals(accounts.get(account))) return "{\"code\":2,\"msg\":\"用户名或密码错误。\"}";
		// putIfAbsent makes a repeated register keep the first password; accounts live only in
		// memory for this JVM.
		if (cmd.equals("register") && accounts.putIfAbsent(account, pwd) != null) return "{\"code\":3,\"msg\":\"该用户名已被注册。\"}";
		return "{\"code\":1,\"sid\":\"" + UUID.randomUUID().toString().replace("-", "") + "\",\"nick\":" + quote(account.split("@")[0]) + "}";
	}

	/** The Base64 bytes of the form parameter "data". */
	static byte[] data(String form) throws IOException {
		for (String kv : form.split("&"))
			if (kv.startsWith("data=")) return Base64.getMimeDecoder().decode(URLDecoder.decode(kv.substring(5), "UTF-8"));
		throw new IllegalArgumentException("no data");
	}

	/** A string or plain value of a flat JSON text. */
	static String field(String json, String key) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(json);
		return !m.find() ? null : m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
