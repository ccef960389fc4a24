/* Stand-in for CheckTool of the telecom game service SDK: logs init; exit is the exit dialog. */
package cn.play.dserv;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import standin.Ui;

public class CheckTool {
	public static void init(Context context) {
		Log.i("CheckTool", "init");
	}

	public static void exit(Activity activity, ExitCallBack callback) {
		Ui.exit(activity, "CheckTool", callback::exit, callback::cancel);
	}
}
