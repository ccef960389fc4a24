package com.raldador.lib.userrecord;

import android.util.Log;

import com.raldador.lib.secure.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command to the game server: a JSON object {"cmd": name, ...}, posted as "data" in Base64.
 */
public abstract class GLibUpCmd {
	private JSONObject json = new JSONObject();

	protected GLibUpCmd(String cmd) {
		put("cmd", cmd);
	}

	protected void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			Log.e("GLib", e.toString());
		}
	}

	public String getJsonData() {
		return json.toString();
	}

	public String getContent() {
		return Base64.encode(getJsonData().getBytes(StandardCharsets.UTF_8));
	}
}
