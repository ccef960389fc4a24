/*
 * Wraps the PPSingleSDK for the GLibCommunity interface. onCreate() initializes the SDK and only
 * logs the outcome; the exit command posts the SDK exit window to the UI thread, and when that
 * window reports completion the activity is finished and the process killed. More-games, score and
 * challenge methods are empty, and music is reported as disabled. The TAG constant is declared but
 * the logs use their own tags.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.raldador.lib.cmd.GLibCmd;
import com.single.sdk.PPBrandPubCallback;
import com.single.sdk.PPSingleSDK;

public class GLibPpCommunity implements GLibCommunity {

	private static final String TAG = "GLibPpCommunity";
	private Activity activity;

	public GLibPpCommunity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		// Init failure is only logged; the game goes on and later SDK calls are still made.
		PPSingleSDK.getInstance().initSingleSDK(activity, new SDKCallbackListener() {

			@Override
			public void onErrorResponse(SDKError error) {
				Log.e("GLib", "pp初始化失败");
			}

			@Override
			public void onSuccessful(int statusCode, Response response) {
				// Only response types 100 and 102 are logged, with the text shown in each branch;
				// any other type is ignored.
				switch (response.getType()) {
				case 100:
					Log.e("GLib", "ppSDK did init successfully");
					break;
				case 102:
					Log.e("GLib", "ppSDK did exit successfully");
					break;
				}
			}
		});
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

		// A fresh command is created on each call; the exit window appears only when action()
		// runs.
		return new GLibCmd() {
			@Override
			public void action() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.e("GLib:PPSingleSDK", "enter exit");
						// The callback is the only path to shutdown here, so the process stays
						// alive until the SDK reports the window completed.
						PPSingleSDK.getInstance().showExitGameWindow(activity, new PPBrandPubCallback() {
							@Override
							public void onBrandPubCompleted() {
								// The activity is finished unless it is missing or already
								// finishing, and the process is then killed.
								if (null != activity && !activity.isFinishing()) {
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
	public void openAchievement(GLibAchievementData data) {
	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData data) {
	}

	@Override
	public void setChallengeDelegate(GLibChallengeDelegate challenge) {
	}
}
