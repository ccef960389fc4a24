/*
 * Shows server notices in a banner added to the top of an activity and refreshes them by polling.
 * A thread started by start posts a GLibNoticeUpCmd carrying lastRequestTime to the glib_sns_url
 * endpoint every 30 seconds while mLoop is true, and passes each successful JSON reply to handler.
 * The handler builds one green GLibNoticeCell per entry of the reply's data array, shows them, and
 * advances lastRequestTime. Create and Destroy keep at most one instance, tied to one activity.
 */
package com.raldador.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.raldador.lib.ui.GLibNoticeCell;
import com.raldador.lib.ui.GLibNoticeView;
import com.raldador.lib.userrecord.GLibNoticeUpCmd;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.http.GLibHttpParameter;
import com.raldador.lib.util.http.GLibHttpResponse;
import com.raldador.lib.util.http.GLibPostRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告管理
 */
public class GLibNoticeControl implements Runnable
{
	private static GLibNoticeControl instance = null;
		
	Activity parent = null;
	GLibNoticeView notice = null;
	/**
	 * Pause between polls in milliseconds: 30 * 1000 = 30000.
	 */
	private long sleepTime = 30 * 1000;//30秒一次
	/**
	 * volatile so the polling thread sees a stop() made from another thread.
	 */
	private volatile boolean mLoop = false;
	/**
	 * Sent with each request, and advanced only after a reply's notices are shown, so after a
	 * failed or unparsable reply the next request sends the same value.
	 */
	private long lastRequestTime = System.currentTimeMillis();
	
	//公告数据返回后在UI线程显示
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 1) 
			{
				JSONObject data = (JSONObject)msg.obj;
				JSONArray list;
				try 
				{
					// A reply without a data array throws here, so nothing is shown and
					// lastRequestTime stays unchanged.
					list = data.getJSONArray("data");
					ArrayList<GLibNoticeCell> ary = new ArrayList<GLibNoticeCell>();
					
					for (int i = 0; i < list.length(); ++i)
					{
						JSONObject item = list.getJSONObject(i);
						ary.add(new GLibNoticeCell(Color.GREEN, item.getString("data")));
					}
					notice.showNotice(ary);
					lastRequestTime = System.currentTimeMillis();
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
			}
		}
	};
	
	public GLibNoticeControl(Activity activity)
	{
		parent = activity;
		notice = new GLibNoticeView(activity);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.topMargin = 0;
		// The banner is layered over the existing content at the top-left, full width and as tall
		// as its contents.
		activity.addContentView(notice, params);
		
	}
	
	public void run() 
	{	
		GLibPostRequest transfer;
		while(mLoop)
		{
			try 
			{
				transfer = new GLibPostRequest(parent.getString(CommUtils.getResString(parent.getPackageName(), "glib_sns_url")));
				GLibNoticeUpCmd request = new GLibNoticeUpCmd();
				request.setTimestamp(lastRequestTime);
				transfer.addParameter(new GLibHttpParameter("data", request.getContent()));
				transfer.addParameter(new GLibHttpParameter("jsonData", request.getJsonData()));

				// The request runs on the polling thread, and only the parsed JSON is passed to
				// handler.
				GLibHttpResponse ret = transfer.doRequest();
			
				if (ret.isSuccess()) 
				{
					String data = ret.getData();
					JSONObject obj = new JSONObject(data);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
				
				Thread.sleep(sleepTime);
			}
			catch (InterruptedException e) 
			{

			}catch (Exception e) {
			}
		}
	}
	
	public void stop()
	{
		// Clearing mLoop lets the thread leave once its current sleep ends, up to 30 seconds
		// later, because no interrupt is sent.
		mLoop = false;
	}
	
	public void start()
	{
		mLoop = true;
		new Thread(this).start();
	}
	
	public static void Create(Activity activity)
	{
		if (instance != null && instance.parent != activity) Destroy(); //换了Activity：停掉旧的轮询
		if (instance == null)
		{
			instance = new GLibNoticeControl(activity);
			instance.start(); //只启动一个轮询线程
		}
	}
	/**
	 * Stops the polling and drops the instance, so the next Create builds a new banner view and
	 * thread.
	 */
	public static void Destroy()
	{
		if (instance != null) 
		{
			instance.stop();
			instance = null;
		}
	}
}
