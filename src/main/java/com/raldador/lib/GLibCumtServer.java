/*
 * Asks a server which pay type the game should use, and keeps the answer both in fields and in the
 * preference store. requestServerCumtPayType must be called first: it sets the activity, IMSI and
 * URL that post and jstrUpload read, initialises the preference store, and then posts. The request
 * body is a JSON object of game id, IMSI and current time, DES-encrypted and then Base64-encoded,
 * and this object receives the reply as its own GLibHttpCallback. onFinished parses pay_type and
 * timetamp into the fields the getters return, and into the preference keys that localCumtPayType
 * and localCumtTimeStamp read.
 */
package com.raldador.lib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.raldador.lib.data.GLibPrefsDataManager;
import com.raldador.lib.net.GLibHttp;
import com.raldador.lib.net.GLibHttpCallback;
import com.raldador.lib.secure.Base64;
import com.raldador.lib.secure.RSAUtils;
import com.raldador.lib.util.CommUtils;

import java.security.MessageDigest;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动换付类
 */
public class GLibCumtServer implements GLibHttpCallback 
{	
	/**
	 * Single shared instance, created lazily by getInstance, so the fields below hold the values
	 * of the latest request for every caller.
	 */
	private static GLibCumtServer	cumtServer	= null;
	
	private String url = "";
	/**
	 * Key handed to RSAUtils.desCrypto for every request body in encrypt.
	 */
	private String DES_KEY = "REPLACE_WITH_KEY";
	private String imsi = null;
	private Activity activity = null;
	
	//Cumt变量
	private String cumtServerPayType = null;			//服务器支付类型
	private String cumtServerTimeStamp = null;		//服务器支付类型时间戳
	
	/**
	 * Milliseconds the calling thread sleeps after post returns in requestServerCumtPayType.
	 */
	static final long WAITTIMEOUT = 2000;						// 等待超时
	
	
	private GLibHttp http = null;
	
	
	//初始化
	private GLibCumtServer()
	{
		http = new GLibHttp(500);
	}
	
	//获取单实例
	public static GLibCumtServer getInstance()
	{
		if(cumtServer == null)       
		{    
			cumtServer = new GLibCumtServer();    
		}
		return cumtServer;
	}

	/**
	 * Reads what onFinished saved under glib_game_paytype; unlike getCumtServerPayType, it does
	 * not need a reply to arrive in this instance.
	 */
	public  String localCumtPayType()
	{
		return GLibPrefsDataManager.getInstance().getStrData("glib_game_paytype");
	}

	public  String localCumtTimeStamp()
	{
		return  GLibPrefsDataManager.getInstance().getStrData("glib_game_paytype_server_timestamp");
	}

	/**
	 * 向服务器请求支付类型
	 */			
	public void requestServerCumtPayType(Activity _activity, String _imsi)
	{
		activity = _activity;
		imsi = _imsi;
		// The endpoint is a string resource looked up by name in the calling app's package.
		url = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_cmutw_url"));
		Log.v("GLib.GLibCumtServer.requestServer",(url!=null&&url.length()>0)?url:"");
		
		
		// The store is initialised before post so that onFinished can save the reply into it.
		GLibPrefsDataManager.getInstance().init(activity);		
		
		try
		{
			post();
			// After this pause, getCumtServerPayType returns a new value only if onFinished has
			// run by then; otherwise it keeps the earlier value or null.
			Thread.sleep(WAITTIMEOUT);
		}
		catch (Exception e) 
		{
			Log.v("GLibCumtServer.requestServerCumtPayType", e.getMessage());
		}
	}
	
	public void post()
	{
		Log.i("GLib.cumtServer.post.start", String.valueOf(System.currentTimeMillis()));
		// The JSON text from jstrUpload is encrypted before sending, and this instance is passed
		// as the callback that gets the reply.
		String data = encrypt(jstrUpload());
		http.httpPost(url,data,this,true);
		
		Log.i("GLib.cumtServer.post.end", String.valueOf(System.currentTimeMillis()));
	}
	

	
	//3. 检查网络连接状态	
	 private boolean checkConnection()
	{
	    ConnectivityManager cm;
	    NetworkInfo netInfo;
	    boolean ret = false;
	    
	    cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    netInfo = cm.getActiveNetworkInfo();
	    
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        ret = true;
	        Log.v("GLib", "checkConnection: true");
	    }  else {
	        ret = false;
	        Log.v("GLib", "checkConnection: false");
	    }
	    return ret;
	} 
	
	//4. 计算MD5
	private String  toMd5(String msg)
	{
		String ret = "";
		
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(msg.getBytes("utf-8"));
			byte messageDigestMD5[] = messageDigest.digest();
			StringBuffer md5StrBuff = new StringBuffer();
			
			for (int i = 0; i < messageDigestMD5.length; i++) 
			{
				// Each byte is masked with 0xFF so that negative bytes become 0..255 before hex
				// conversion; toHexString gives a single digit below 16, so byte 0x0A appends just
				// "a".
				md5StrBuff.append(Integer.toHexString(0xFF & messageDigestMD5[i]));
			}
			ret = md5StrBuff.toString().trim();
		}
		catch (Exception e) 
		{
			Log.v("GLib",e.getMessage());
		}
		return ret;
	}
	
	//5.请求加密
	private String encrypt(String msg)
	{
		String ret = null;
		try
		{
			// The UTF-8 bytes of the JSON are DES-encrypted and the cipher bytes are
			// Base64-encoded into text; any exception leaves the result null.
			byte[] tmp=RSAUtils.desCrypto(msg.getBytes("utf-8"), DES_KEY);
			ret = Base64.encode(tmp);
		}
		catch (Exception e) {
			 e.printStackTrace();
		}

		return ret;
	}
	//6.请求内容
	private String jstrUpload()
	{
		String ret = "";
		JSONObject jobj = new JSONObject();
		try
		{
			String game_id	 	= activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_user_record_info_game_id"));
			
			jobj.put("game_id", game_id);
			jobj.put("imsi", imsi);
			// The key is spelled timetamp, the same spelling onFinished reads from the reply, and
			// the value is in epoch milliseconds.
			jobj.put("timetamp",new Date().getTime());
			
			ret = jobj.toString();
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return ret;
	}
	
		
	
	//7.服务器返回支付类型
	public String getCumtServerPayType() {
		return cumtServerPayType;
	}

	private void setCumtServerPayType(String cumtServerPayType) 
	{
		this.cumtServerPayType = cumtServerPayType;
	}

	public String getCumtServerTimeStamp() 
	{
		return cumtServerTimeStamp;
	}

	private void setCumtServerTimeStamp(String _cumtServerTimeStamp) {
		cumtServerTimeStamp = _cumtServerTimeStamp;
	}

	@Override
	public void onFinished(String data) 
	{
		String serverPayType;
		long time;
		String serverTimeStamp;
		try
		{
			JSONObject jsonObj = new  JSONObject(data);
			
			// getString and getLong throw when a key is missing. A reply without pay_type stores
			// nothing, while one without timetamp updates the pay type field but saves neither
			// preference.
			serverPayType = jsonObj.getString("pay_type");
			setCumtServerPayType(serverPayType);
			
			time = jsonObj.getLong("timetamp");

			// The timestamp is kept as decimal text so it fits the string-based getters and
			// preference store.
			serverTimeStamp = String.valueOf(time);
			setCumtServerTimeStamp(serverTimeStamp);
			
			// Saved under the same keys that localCumtPayType and localCumtTimeStamp read.
			GLibPrefsDataManager.getInstance().saveStrData("glib_game_paytype", serverPayType);
			GLibPrefsDataManager.getInstance().saveStrData("glib_game_paytype_server_timestamp", serverTimeStamp);			
		}
		catch (Exception e) 
		{
			Log.e("GLibCumtServer.onFinish", e.getMessage());
		}		
	}

	@Override
	public void onError(String msg) {
		// Errors are only logged, so the fields and preferences keep their previous values.
		Log.e("GLibCumtServer.requestOnError", msg);
	}
}
