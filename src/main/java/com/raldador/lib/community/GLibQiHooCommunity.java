/*
 * Connects the game to the Matrix SDK and starts a login as soon as the object is built. The
 * constructor reads the screen orientation resource into static fields, initializes Matrix, and
 * then launches a login intent for the SDK's container activity with the landscape flag it found;
 * onDestroy() tears Matrix down. The login callback ignores its result. All community features are
 * empty, music is reported as disabled, and there is no exit command.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class GLibQiHooCommunity implements GLibCommunity {
	private static final String TAG = "GLibQiHooCommunity";
	private Activity activity;

	private static boolean QiHoo_Init_flag = false;
	/**
	 * Static and shared by all instances; each constructor overwrites it through init() before the
	 * login uses it.
	 */
	private static boolean isLand;
	public static String SCREEN;
	public static int SCREEN_ORIENTATION;

	public GLibQiHooCommunity(Activity activity) {
		this.activity = activity;

		// Must run before doSdkLogin(isLand), which reads the orientation that init() sets.
		init();
		// 初始化融合SDK
		Matrix.init(this.activity);

		// 初始化登录
		doSdkLogin(isLand);
	}

	public void init() {
		SCREEN = this.activity.getString(CommUtils.getResString(this.activity
				.getPackageName(), "glib_game_info_screen_orientation"));
		Log.e("GLibQiHooCommunity", SCREEN);

		// Only three strings are recognized; any other value leaves SCREEN_ORIENTATION and isLand
		// as they were, which on the first run means 0 and false.
		if (SCREEN.equals("landscape")) {
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			isLand = true;
		} else if (SCREEN.equals("portrait")) {
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			isLand = false;
		} else if (SCREEN.equals("sensorLandscape")) {
			isLand = true;
			SCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		}

		Log.e("GLibQiHooCommunity", "isLand " + isLand);
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		// Paired with Matrix.init in the constructor.
		Matrix.destroy(this.activity);
	}

	@Override
	public void gotoRecommend() {
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public void gotoMoreGames() {
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public GLibCmd getExitCmd() {
		// Callers get null and must handle exit without a command from this class.
		return null;
	}

	@Override
	public void submitScore(GLibGameScoreData score) {
	}

	@Override
	public void clearChalengeState() {
	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData score) {
	}

	@Override
	public void openAchievement(GLibAchievementData data) {
	}

	@Override
	public void setChallengeDelegate(GLibChallengeDelegate challenge) {
	}

	private boolean mIsInOffline = false;
	protected String mAccessToken = null;
	// 初始化登录
	protected void doSdkLogin(final boolean isLandScape) {
		// Cleared on every login attempt, before the intent is built.
		mIsInOffline = false;
		Intent intent = getLoginIntent(isLandScape);
		// mLoginCallback is an instance field initializer, so it has already been assigned when
		// the constructor calls this method.
		Matrix.execute(this.activity, intent, mLoginCallback);
	}

	/**
	 * Whatever data the login returns is dropped, so nothing here records the result.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
		}
	};

	private Intent getLoginIntent(boolean isLandScape) {
		Intent it = new Intent(this.activity, ContainerActivity.class);
		// Each flag and function code travels as an intent extra for ContainerActivity to read.
		it.putExtra("screen_orientation", isLandScape);
		it.putExtra("function_code", 257);
		it.putExtra("login_show_close_icon", true);
		it.putExtra("support_offline", false);
		it.putExtra("show_autologin_switch", true);
		it.putExtra("hide_wellcom", true);
		return it;
	}

	/**
	 * Same as the login intent except for the function code and the missing auto-login switch
	 * extra.
	 */
	private Intent getSwitchAccountIntent(boolean isLandScape) {
		Intent it = new Intent(this.activity, ContainerActivity.class);
		it.putExtra("screen_orientation", isLandScape);
		it.putExtra("function_code", 258);
		it.putExtra("login_show_close_icon", true);
		it.putExtra("support_offline", false);
		it.putExtra("hide_wellcom", true);
		return it;
	}

}
