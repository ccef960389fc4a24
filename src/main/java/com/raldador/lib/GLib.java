/*
 * Holds the activity that GLib code uses, and gives SNS code that activity's private preferences.
 */
package com.raldador.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class GLib
{
	//由启动GLib的一方设置
	public static Activity activity;

	public static class GLibSns
	{
		//SNS令牌保存在activity的私有配置中
		public static SharedPreferences getPreference()
		{
			return activity.getPreferences(Context.MODE_PRIVATE);
		}
	}
}
