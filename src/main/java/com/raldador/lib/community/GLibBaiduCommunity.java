/*
 * Adapts the DKPlatform SDK to the GLibCommunity interface for one activity. The first instance
 * reads the configured screen orientation into static fields, then starts SDK init with the
 * landscape flag it found; when the SDK reports that init is done, a second billing init follows.
 * Resume and pause forward statistics calls, more-games opens a fixed web page, and the exit
 * command shows the SDK exit dialog on the UI thread and ends the process once the SDK answers.
 * Most other interface methods do nothing.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

import org.json.JSONObject;

public class GLibBaiduCommunity implements GLibCommunity {
	private Activity activity;
	/**
	 * Static, so the SDK is set up once per process: later instances skip init() and
	 * initBaiduSDK() and keep the orientation values the first instance stored.
	 */
	private static boolean baidu_Init_flag = false;
	public static String SCREEN;
	public static int SCREEN_ORIENTATION;
	private static boolean isLand;

	public GLibBaiduCommunity(Activity activity) {
		this.activity = activity;

		// 判断是否已初始化过百度SDK
		if (!baidu_Init_flag) {
			// init() has to run before initBaiduSDK(), because the SDK init call reads the isLand
			// value that init() sets.
			init();
			initBaiduSDK();
			baidu_Init_flag = true;
			Log.e("A5BaiduCommunity", "init  baidu_Init_flag 2 "
					+ baidu_Init_flag);
		}
	}

	private void init() {
		SCREEN = this.activity.getString(CommUtils.getResString(
				this.activity.getPackageName(),
				"glib_game_info_screen_orientation"));
		Log.e("A5Lib", "BAIDU_screen_orientation " + SCREEN);

		// Only three strings are recognized; any other value leaves SCREEN_ORIENTATION and isLand
		// unchanged, which on the first run means 0 and false.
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

		Log.e("A5Lib", "isLand " + isLand);
	}

	private void initBaiduSDK() {
		// 百度SDK初始化回调
		IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
			// Receives the SDK's JSON reply; billing init is chained from here, so initAds() never
			// starts before the SDK reports that its own init finished.
			public void onResponse(String response) {
				Log.d("A5BaiduPay", response);

				// 百度SDK初始化完成的功能码（5001代表初始化完成）
				int initflag = 5001;
				try {
					JSONObject jsonRes = new JSONObject(response);
					if (jsonRes.getInt("function_code") == initflag) {
						// 调用计费相关的初始化函数
						initAds();
					}
				} catch (Exception e) {
					// A reply that is not JSON or has no integer function_code ends up here and is
					// only printed, so initAds() is skipped for that reply.
					e.printStackTrace();
				}
			}
		};

		// 初始化百度SDK
		DKPlatform.getInstance().init(this.activity, isLand,
				DKPlatformSettings.SdkMode.SDK_BASIC, null, null,
				initcompletelistener);
	}

	// 初始化计费相关的信息
	private void initAds() {
		// 初始化百度计费
		DKPlatform.getInstance().bdgameInit(this.activity,
				new IDKSDKCallBack() {

					@Override
					public void onResponse(String response) {
						Log.d("A5BaiduPay", "bggameInit success" + response);
						Log.d("A5BaiduPay", "activity" + activity);
					}
				});
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
		// Paired with the pause call in onPause(), so statistics track only the time the activity
		// is in the foreground.
		DKPlatform.getInstance().resumeBaiduMobileStatistic(this.activity);
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(this.activity);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void gotoRecommend() {
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public void gotoMoreGames() {
		CommUtils.gotoUrl(this.activity,
				"http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824");
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public GLibCmd getExitCmd() {
		Log.e("GLib", "exitGame1");
		// A new command object is built on every call, and nothing happens until its action() is
		// invoked.
		return new GLibCmd() {
			@Override
			public void action() {

				// The SDK exit dialog is shown from the UI thread because action() may be called
				// from another thread.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.e("GLib", "enter exit");

						DKPlatform.getInstance().bdgameExit(activity,
								new IDKSDKCallBack() {

									@Override
									public void onResponse(String response) {
										// Any reply from bdgameExit counts as confirmed exit: the
										// activity is finished unless it is already finishing, and
										// then the process is killed.
										if (null != activity
												&& !activity.isFinishing()) {
											activity.finish();
										}

										Process.killProcess(Process.myPid());
										System.exit(0);

									}
								});

					}
				});

			}
		};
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
}
