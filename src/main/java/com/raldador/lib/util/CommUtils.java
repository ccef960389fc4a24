/*
 * Helpers that look up resource ids by name through reflection on the app's R class, start an
 * activity or a URL view, and load bitmaps from assets.
 */
package com.raldador.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

public class CommUtils {

	/** The id of a resource through packageName's R class; 0 when unknown. */
	private static int getRes(String packageName, String type, String name) {
		try {
			// Reads a static field of packageName.R$type; for example pkg.R$layout.glib_sns_login
			// yields that layout's id. A missing class or field gives 0 and a log line.
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("GLib", "no resource " + type + "/" + name);
			return 0;
		}
	}

	public static int getResString(String packageName, String name) {
		return getRes(packageName, "string", name);
	}

	public static int getResArray(String packageName, String name) {
		return getRes(packageName, "array", name);
	}

	public static int getResLayout(String packageName, String name) {
		return getRes(packageName, "layout", name);
	}

	public static int getResId(String packageName, String name) {
		return getRes(packageName, "id", name);
	}

	public static void gotoActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	public static void gotoUrl(Activity activity, String url) {
		// The intent has no class, so the system chooses the activity that handles the URI.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** null when the asset is missing or not a picture. */
	public static Bitmap getBitmapFromAssetsByName(Context context, String path) {
		// The stream is closed by try-with-resources on every path. decodeStream returns null for
		// data that isn't a picture, and that null is returned as is.
		try (InputStream in = context.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			Log.e("GLib", "no asset " + path);
			return null;
		}
	}
}
