/* Stand-in for the SDKs' own screens and threads: a toast naming a screen, the two-button exit dialog, posts to the main looper. */
package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public final class Ui {
	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** Logs the call under the SDK's tag and shows a toast "<tag> <screen>". */
	public static void screen(Context c, String tag, String screen) {
		Log.i(tag, screen);
		Toast.makeText(c, tag + " " + screen, Toast.LENGTH_SHORT).show();
	}

	/** The SDK's exit dialog titled with its tag: "退出" runs exit, "取消" runs cancel (if any). */
	public static void exit(Activity a, String tag, final Runnable exit, final Runnable cancel) {
		Log.i(tag, "exit dialog");
		new AlertDialog.Builder(a).setTitle(tag)
				.setPositiveButton("退出", (d, w) -> exit.run())
				.setNegativeButton("取消", (d, w) -> { if (cancel != null) cancel.run(); })
				.show();
	}
}
