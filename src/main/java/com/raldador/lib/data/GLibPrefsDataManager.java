package com.raldador.lib.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's private preferences file "glib_data". Before init nothing is kept:
 * getStrData gives null.
 */
public class GLibPrefsDataManager {

	private static GLibPrefsDataManager instance = null;

	private SharedPreferences prefs = null;

	public static GLibPrefsDataManager getInstance() {
		if (instance == null) {
			instance = new GLibPrefsDataManager();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("glib_data", Context.MODE_PRIVATE);
	}

	public String getStrData(String key) {
		return prefs == null ? null : prefs.getString(key, null);
	}

	public void saveStrData(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
