/*
 * Ties the EgamePay SDK to the GLibCommunity interface. Only two methods do anything: more-games
 * and the exit command both post their SDK call to the activity's UI thread, and the exit listener
 * finishes the activity and kills the process when the player confirms. The game code string is
 * read from resources at construction. The remaining lifecycle, score and challenge methods are
 * empty and music is reported as disabled.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.os.Process;
import android.util.Log;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

public class GLibCtCommunity implements GLibCommunity {

	private Activity activity;
	private String gameCode = "";

	public GLibCtCommunity(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		// Read in the constructor, from the string resource named here in the app's package.
		this.gameCode = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_ct_community_bundID"));
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onResume() {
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
		// Posted to the UI thread because the SDK opens its own screen and the caller's thread is
		// not known.
		this.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				EgamePay.moreGame(activity);
			}
		});
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public GLibCmd getExitCmd() {
		Log.e("GLib", "Egame1");
		// A fresh command is returned on every call; the dialog appears only when action() runs.
		return new GLibCmd() {
			@Override
			public void action() {

				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						Log.e("GLib", "exitGame enter ");

						EgamePay.exit(activity, new EgameExitListener() {

							@Override
							public void exit() {
								// Confirming exit finishes the activity if it is not already
								// finishing, then kills the process.
								if (!activity.isFinishing()) {
									activity.finish();
								}
								Process.killProcess(Process.myPid());
								System.exit(0);
							}

							@Override
							public void cancel() {
							}
						});
						// Logged as soon as EgamePay.exit returns, which is before the player
						// chooses exit or cancel in the dialog.
						Log.e("GLib", "exitGame over");
					}
				});

			}
		};
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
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
