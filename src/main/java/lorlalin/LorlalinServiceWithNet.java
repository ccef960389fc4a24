/*
 * Keeps a list of timed notifications in a private pipe-separated file, refreshes that file from
 * an HTTP service keyed by the game user id, and posts entries when they fall due. onStart sets
 * the file path and service URL, loads the file, then starts a timer that posts work through
 * handler every five minutes after a 30-second delay. Each tick sends and drops entries whose
 * window has opened, drops expired ones, and rewrites the file with saveInfo. When the time on the
 * file's first line has passed, it downloads a new file and reloads it. The notifications list and
 * lastUpdateTime are shared by all these methods.
 */
package lorlalin;

import android.content.Intent;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class LorlalinServiceWithNet extends LorlalinService {
	/**
	 * Used for both parsing and formatting, so a file written by saveInfo reads back through
	 * loadInfo at second resolution.
	 */
	protected static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	//通知服务地址，后接用户ID
	protected static String ddServiceUrl = "http://203.0.113.10:99/gs/ddservice.jsp?uid=";

	protected Timer timer;
	/**
	 * onStart replaces this with a path under the app's data directory before its timer loads or
	 * saves anything.
	 */
	protected String infoPath = "/ddservice.info"; //info文件路径

	/**
	 * Epoch milliseconds read from the file's first line. The timer downloads again once the clock
	 * passes it, and loadInfo sets it to 0 on any read error so that the next tick downloads.
	 */
	long lastUpdateTime;
	/**
	 * loadInfo clears and refills this, the timer task removes entries that were sent or expired,
	 * and saveInfo writes out what remains.
	 */
	protected List<DDNotification> notifications = new ArrayList<DDNotification>();
	
	/**
	 * Empty means not found yet, so getGameUserId searches again on the next call.
	 */
	private String userId = "";
	/**
	 * Scans UserDefault.xml line by line for the user_id tag and caches the text between it and
	 * the next "<". For example, "<user_id>123</user_id>" gives "123". It returns "" if the file
	 * or tag is missing.
	 */
	protected String getGameUserId() { //从UserDefault.xml中读取user_id
		try {
			if (userId.length() > 0) return userId;
			String path = "/data/data/" + getPackageName() + "/UserDefault.xml";
	        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
	        String line;
	        while ((line = reader.readLine()) != null) {
	        	int id1 = line.indexOf("<user_id>");
	        	if (id1 < 0) continue;
	        	int id2 = line.indexOf("<", id1 + 1);
	        	// A -1 result (no "<" after the tag on the same line) is caught here, and that
	        	// line is skipped.
	        	if (id2 <= id1) continue;
	        	
	        	// The offset 9 is the length of "<user_id>".
	        	userId = line.substring(id1 + 9, id2);
	        	break;
	        }
	        reader.close();
		} catch (Exception e) { e.printStackTrace(); }
		return userId;
	}

	/**
	 * The first non-empty line is the next update time. Each later line is
	 * start|end|type|title|content, and lines with fewer than five fields are skipped. On any
	 * exception, entries parsed before the bad line stay in the list and lastUpdateTime becomes 0.
	 * A missing file leaves the list empty.
	 */
	protected void loadInfo() {//载入通知
		BufferedReader reader = null;
		try {
			notifications.clear();
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(infoPath), "UTF-8"));
	        String line; 
	        boolean headed = false;
	        while ((line = reader.readLine()) != null) {
				if (line.length() == 0) continue;
				
				if (!headed) { //首行为更新时间
					lastUpdateTime = sdf.parse(line).getTime();
					headed = true;
					continue;
				}

				// The pipe is escaped because split takes a regular expression.
				String[] segs = line.split("\\|");
				if (segs.length >= 5) {
					DDNotification ntf = new DDNotification(); //通知实体，包括时间、类型
					ntf.startTime = sdf.parse(segs[0]).getTime();
					ntf.endTime = sdf.parse(segs[1]).getTime();
					ntf.type = Integer.parseInt(segs[2]);
					ntf.title = segs[3];
					ntf.content = segs[4];
					notifications.add(ntf);
				}
	        }
        	// This line is reached only on success; the catch block closes the reader on the error
        	// path.
        	reader.close();
		} catch (Exception e) {
			lastUpdateTime = 0;
			try { if (reader != null) reader.close(); } catch (Exception ce) {} //解析出错也关闭文件
		}
	}

	/**
	 * Sends a GET to ddServiceUrl plus the user id, with 30-second connect and read timeouts. The
	 * body is written over infoPath as-is and then parsed by loadInfo. On a network or write
	 * exception, loadInfo is skipped and lastUpdateTime stays past, so the next tick tries again.
	 */
	protected void loadInfoFromServer() {
		try {
			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			HttpConnectionParams.setSoTimeout(params, 30000);

			HttpGet getRequest = new HttpGet(ddServiceUrl + getGameUserId()); //设置网络http连接
			byte[] result = EntityUtils.toByteArray(new DefaultHttpClient(params).execute(getRequest).getEntity());

			if (result != null) {
				String str = new String(result, "utf-8");
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(infoPath), "UTF-8"));
				writer.write(str);
	        	writer.close();
			}
			// Replaces the in-memory list and lastUpdateTime with the downloaded content.
			loadInfo();
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * The path and URL are set on every call, but the timer is created only on the first call, so
	 * repeated starts do not add more timers.
	 */
	protected void onStart(final Intent intent, int startId, final Class activityClass) {
		infoPath = "/data/data/" + getPackageName() + "/ddservice.info"; //存放在应用私有目录中
		String url = LorlalinAppInfo.metaData().getString("dd_service_url"); //设置的通知服务地址
		if (url != null) ddServiceUrl = url;
		if (timer == null) { //启动定时器
			loadInfo(); //加载通知信息
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public final void run() {
					handler.post(new Runnable() { 
						public final void run() {
							long current = System.currentTimeMillis();
			        		List<DDNotification> needRemove = new ArrayList<DDNotification>();
				        	// For a window running 10:00 to 12:00, a tick at 11:00 sends the entry
				        	// and drops it, and a tick at 12:05 drops it unsent. Entries not yet
				        	// started stay in the list. Each entry is sent at most once.
				        	for (DDNotification ntf : notifications) {
				        		if (current > ntf.endTime) {
				        			needRemove.add(ntf); 
				        		} else if (current >= ntf.startTime) {
				        			sendNotification(activityClass, ntf.type, ntf.title, ntf.content);
				        			needRemove.add(ntf);
				        		}
				        	}
				        	// Removal is done after the loop so the list is not changed while it
				        	// is being iterated. The file is rewritten only when something
				        	// changed.
				        	if (needRemove.size() > 0) {
				        		for (DDNotification ntf : needRemove)
				        			notifications.remove(ntf);
				        		saveInfo();
				        	}
				        	// This runs after saveInfo, so a download here overwrites the file
				        	// that was just saved.
				        	if (current > lastUpdateTime) loadInfoFromServer(); //到达更新时间后从服务器重新加载
						}
					});
				}
			}, 30 * 1000, 5 * 60 * 1000); //延迟30秒，间隔5分钟。
		}
	}

	/**
	 * Overwrites infoPath with the header time, then one line per entry in the order and pipe
	 * layout that loadInfo parses.
	 */
	protected void saveInfo() {
		try {
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(infoPath), "UTF-8"));
			writer.write(sdf.format(new Date(lastUpdateTime)));
        	for (DDNotification item : notifications) {
   				writer.newLine();
   				writer.write(sdf.format(new Date(item.startTime)));
   				writer.write("|" + sdf.format(new Date(item.endTime)));
   				writer.write("|" + item.type);
   				writer.write("|" + item.title);
   				writer.write("|" + item.content);
        	}
        	writer.close();
		} catch (Exception e) { e.printStackTrace(); }
	}

	/**
	 * Both times are epoch milliseconds; type is passed to sendNotification as its second
	 * argument.
	 */
	protected static class DDNotification {
		long startTime;
		long endTime;
		int type;
		String title;
		String content;
	}
}
