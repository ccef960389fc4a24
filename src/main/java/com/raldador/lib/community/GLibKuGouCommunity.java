/*
 * Adapts the KGPlatform SDK to the GLibCommunity interface. onCreate() enters the game as a guest
 * and requests ad information; the exit command posts the SDK exit flow to the UI thread, and its
 * listener releases the SDK, finishes the activity and kills the process. All other methods are
 * empty, and music is reported as disabled.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import com.raldador.lib.cmd.GLibCmd;
import com.kugou.game.sdk.api.common.OnExitListener;
import com.kugou.game.sdk.api.single.KGPlatform;

public class GLibKuGouCommunity implements GLibCommunity {

	Activity activity;

	public GLibKuGouCommunity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCreate() {
		// 初始化免登陆信息
		KGPlatform.enterGameByGuest();

		// 初始化广告
		KGPlatform.requestAdInfo(this.activity);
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

		// A new command is created on each call; nothing happens until action() runs.
		return new GLibCmd() {
			@Override
			public void action() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.e("GLib:KGPlatform", "enter exit");
						KGPlatform.exitGame(activity, new OnExitListener() {

							@Override
							public void exitGame() {
								// The SDK is released first, because nothing after killProcess
								// gets a chance to run.
								KGPlatform.release(true);
								// The activity is finished only if it is present and not already
								// finishing, and the process is killed either way.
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
