/*
 * Lazily created singleton that keeps string values in a HashMap. Each value is stored only as
 * DES-encrypted Base64 text, and setEncryptValue replaces any earlier value for the same key.
 */
package com.raldador.lib.data;

import android.util.Log;

import com.raldador.lib.secure.Base64;
import com.raldador.lib.secure.RSAUtils;

import java.util.HashMap;

/**
 * Values kept in memory for this process only, each DES-encrypted with KEY and Base64-encoded.
 */
public class GLibMemDataManager {

	private static final String KEY = "glib_mem_key";

	private static GLibMemDataManager instance = null;

	private HashMap<String, String> values = new HashMap<String, String>();

	public static GLibMemDataManager shareDataManager() {
		if (instance == null) {
			instance = new GLibMemDataManager();
		}
		return instance;
	}

	public void setEncryptValue(String key, String value) {
		try {
			// On failure the key and the exception are logged and the map is left unchanged, so
			// any earlier value for the key stays.
			values.put(key, Base64.encode(RSAUtils.desCrypto(value.getBytes("UTF-8"), KEY)));
		} catch (Exception e) {
			Log.e("GLib", "setEncryptValue " + key + ": " + e);
		}
	}
}
