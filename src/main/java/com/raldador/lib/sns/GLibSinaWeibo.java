/*
 * Shares to Sina Weibo using OAuth2 authorization codes. The constructor loads the client id,
 * secret and redirect URL from resources and restores the saved token and expiry from preferences.
 * send posts straight away when the token is valid. Otherwise it keeps the message and opens the
 * login web view; onComplete swaps the returned code for a token (tag 1), and posts use tag 2.
 * onHttpFinish turns each response into a handler message. handleMessage saves a new token and
 * resends the pending message, or reports success or failure with the tag.
 */
package com.raldador.lib.sns;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.raldador.lib.GLib;
import com.raldador.lib.util.CommUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 新浪微博
 */
public class GLibSinaWeibo extends GLibWeiboBase implements GLibWebViewListener, GLibWeiboHttpListener {

	/**
	 * Message kept while authorization runs, and sent again once a token arrives.
	 */
	private GLibWeiboMsg msg = null;
	/**
	 * Static activity used only to locate the cache directory.
	 */
	private static Activity xlactivity;

	/**
	 * 新浪微博构造函数
	 * 
	 * @param activity
	 *            Activity
	 */
	public GLibSinaWeibo(Activity activity) {
		super(activity);
		GLibSinaWeibo.xlactivity = activity;
		data.client_id = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appkey_2"));
		data.client_secret = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "appsecret_2"));
		data.redirect_uri = activity.getString(CommUtils.getResString(
				activity.getPackageName(), "redirect_url_2"));
		SharedPreferences preferences = GLib.GLibSns.getPreference();
		// Stored under keys ending in "_2"; handleMessage writes the same keys.
		data.setAccess_token(preferences.getString("access_token_2", null));
		data.setExpires_in(preferences.getString("expires_in_2", null));
	}

	/**
	 * 是否已授权
	 * 
	 * @return 授权是否成功，成功TRUE，失败FALSE
	 */
	public boolean isPass() {
		boolean ret = false;
		// expires_in holds an absolute time in epoch seconds (see onHttpFinish), so the check is a
		// plain comparison with the current time.
		if (data.expires_in.length() > 0) {
			long currentTime = System.currentTimeMillis() / 1000;
			long token_limit = Long.parseLong(data.expires_in);
			if (token_limit > currentTime)
				ret = true;
			else
				ret = false;
		}
		return ret;
	}

	/**
	 * 授权
	 * 
	 * @param callback
	 *            授权回调
	 */
	public void auth(GLibSnsCallback callback) {
		this.callback = callback;
		// The redirect URL is both the query parameter and the URL the dialog watches for to
		// finish.
		GLibWebViewDialog dialog = new GLibWebViewDialog(
				activity,
				"https://api.weibo.com/oauth2/authorize?client_id="
						+ data.client_id + "&redirect_uri=" + data.redirect_uri
						+ "&display=mobile", data.redirect_uri, this);
		dialog.show();
	}

	/**
	 * 分享
	 * 
	 * @param msg
	 *            分享内容
	 * @param callback
	 *            分享回调
	 */
	public void send(GLibSnsMsg msg, GLibSnsCallback callback) {
		this.callback = callback;
		if (!(msg instanceof GLibWeiboMsg)) {
			callback.onFail(0x08000000, "参数类型错误");
			return;
		}
		if (isPass()) {
			// Tests the static pic_url field on GLibWeiboMsg, but decodes the message's own
			// getPic_url().
			if (GLibWeiboMsg.pic_url != null) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(((GLibWeiboMsg) msg).getPic_url());
				if (bitmap != null) {
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();

					Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width,
							height, true);
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100,
							byteArrayOutputStream);
					BufferedOutputStream bufferedOutputStream = null;
					FileOutputStream fileOutputStream = null;
					// Written to the app cache directory and overwritten on each send.
					File file = new File(xlactivity.getCacheDir()
							+ "/hcpicture.png");
					try {
						fileOutputStream = new FileOutputStream(file);
						bufferedOutputStream = new BufferedOutputStream(
								fileOutputStream);
						bufferedOutputStream.write(byteArrayOutputStream
								.toByteArray());

					} catch (IOException e) {
						file = null;
					} finally {
						try {
							byteArrayOutputStream.close();
							bufferedOutputStream.close();
							fileOutputStream.close();
						} catch (Exception e) {
							file = null;
						}

					}

					MultipartEntity reqEntity = new MultipartEntity();
					if (file != null) {
						try {
							reqEntity.addPart("access_token",
									new StringBody(data.access_token, Charset
											.forName("UTF-8")));
							reqEntity.addPart("status", new StringBody(msg
									.getText(), Charset.forName("UTF-8")));
							reqEntity.addPart("pic", new FileBody(file));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The multipart upload uses tag 2, the same tag as the text-only post.
						GLibWeiboHttpHelper
								.post2(
										"https://upload.api.weibo.com/2/statuses/upload.json",
										reqEntity, this,
										2);
					} else {
						callback.onFail(2, "读取图片出错");
					}
				} else {
					callback.onFail(2, "无法读取图片");
				}
			} else {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("access_token",
						data.access_token));
				list.add(new BasicNameValuePair("status", msg.getText()));
				GLibWeiboHttpHelper.post(
						"https://api.weibo.com/2/statuses/update.json", list,
						this, 2);
			}
		} else {
			// The message is kept so handleMessage can resend it after the token exchange
			// succeeds.
			this.msg = (GLibWeiboMsg) msg;
			auth(callback);
		}
	}

	@Override
	public void onCancel() {
		// Sent as a failure for tag 1 with no error text.
		handler.sendEmptyMessage(0x08000001);
	}

	@Override
	public void onComplete(String url) {
		// Splits the redirect query on "&" and "=". The first "code" pair starts the token
		// exchange; if none is found, a tag 1 failure is sent.
		String[] params = url.substring(url.indexOf("?") + 1, url.length())
				.split("&");
		for (String key_value : params) {
			String key, value;
			key = key_value.split("=")[0];
			value = key_value.split("=")[1];
			if (key.equals("code")) {
				data.code = value;
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("client_id", data.client_id));
				list.add(new BasicNameValuePair("redirect_uri",
						data.redirect_uri));
				list.add(new BasicNameValuePair("client_secret",
						data.client_secret));
				list.add(new BasicNameValuePair("grant_type", data.grant_type));
				list.add(new BasicNameValuePair("code", value));
				GLibWeiboHttpHelper
						.post(
								"https://api.weibo.com/oauth2/access_token",
								list, this,
								1);
				return;
			}
		}
		handler.sendEmptyMessage(0x08000001);
	}

	@Override
	public void onHttpFinish(HttpResponse response, int tag) {
		// A null response becomes a failure for that request's tag.
		if (response == null) {
			handler.sendEmptyMessage(0x08000000 | tag);
			return;
		}
		try {
			String jsonStr = readHttpResponse(response);
			if (tag == 1) {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("error_code")) {
					String error = json.getString("error");
					Message msg = new Message();
					msg.what = 0x08000000 | tag;
					msg.obj = error;
					handler.sendMessage(msg);
					return;
				}
				if (json.has("access_token")) {
					data.access_token = json.getString("access_token");
				}
				if (json.has("expires_in")) {
					// Turns the relative lifetime into an absolute one: 3600 received at 1,000,000
					// seconds is stored as "1003600".
					data.expires_in = json.getLong("expires_in")
							+ System.currentTimeMillis() / 1000 + "";
				}
				// If the token is still not valid after parsing, control falls through to the
				// failure below.
				if (isPass()) {
					handler.sendEmptyMessage(1);
					return;
				}
			} else if (tag == 2) {
				JSONObject json = new JSONObject(jsonStr);
				if (json.has("error_code")) {
					String error = json.getString("error");
					Message msg = new Message();
					msg.what = 0x08000000 | tag;
					msg.obj = error;
					handler.sendMessage(msg);
					return;
				} else {
					handler.sendEmptyMessage(2);
					return;
				}
			}
		} catch (Exception e) {
		}
		// Parse exceptions and invalid tokens end here as a failure for the tag.
		handler.sendEmptyMessage(0x08000000 | tag);
	}

	/**
	 * 获取处理消息
	 * 
	 * @param msg
	 *            消息
	 */
	public boolean handleMessage(Message msg) {
		boolean ret = false;
		// Bit 0x08000000 marks a failure and the low bits carry the tag: 0x08000001 gives
		// onFail(1, error).
		if ((msg.what & 0x08000000) != 0) {
			String error = (String) msg.obj;
			if (callback != null)
				callback.onFail(msg.what & 0x07ffffff, error);
			ret = true;
		} else if (msg.what == 1) {
			// Saves the new token so the next construction can restore it.
			SharedPreferences preferences = GLib.GLibSns.getPreference();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("access_token_2", data.access_token);
			editor.putString("expires_in_2", data.expires_in);
			editor.commit();
			// Resending now goes through the valid-token branch of send and posts with tag 2.
			if (this.msg != null)
				send(this.msg, callback);
			else {
				if (callback != null)
					callback.onSuccess(msg.what);
			}
		} else if (msg.what == 2) {
			// Clears the pending message once a post has succeeded.
			this.msg = null;
			if (callback != null)
				callback.onSuccess(msg.what);
		}
		// Returns true only for failure messages.
		return ret;
	}
}
