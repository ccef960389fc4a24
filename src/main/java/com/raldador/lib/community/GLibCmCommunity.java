/*
 * Connects the game to the GameCommunity and GameInterface SDKs, taking app credentials from
 * string resources when the object is built. onCreate() checks whether the GameCommunity class can
 * be loaded, initializes it if so, and records the result in a flag that gates every later
 * GameCommunity call: leaderboard scores, challenge scores, achievements, community screens and
 * shutdown. More-games, the music setting and the exit dialog go straight to GameInterface. The
 * exit command is made once and reused.
 */
package com.raldador.lib.community;

import android.app.Activity;
import android.os.Process;

import cn.cmgame.billing.api.GameInterface;
import cn.emagsoftware.gamecommunity.api.GameCommunity;
import cn.emagsoftware.gamecommunity.callback.IChallenge;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

public class GLibCmCommunity implements GLibCommunity {

	private Activity activity;
	private String appName;
	private String key;
	private String secret;
	private String appId;
	private String packageName;

	/**
	 * Starts true and is cleared only in onCreate() when the class is missing, so onCreate() must
	 * run before the gated calls for this check to reflect the real state.
	 */
	private boolean hasCmCommunity = true;

	public GLibCmCommunity(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		// Each field is read by resource name from the app's own package; init() runs in the
		// constructor, so all five are set before onCreate() passes them to initializeSDK.
		this.appName = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_game_info_name"));
		this.key = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_community_cm_key"));
		this.secret = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_community_cm_secret"));
		this.appId = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_community_cm_app_id"));
		this.packageName = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_game_info_package_name"));
	}

	@Override
	public void onCreate() {
		try {
			// Loading the class by name first lets a build without that library skip community
			// features instead of failing at the SDK call.
			Class.forName("cn.emagsoftware.gamecommunity.api.GameCommunity");
			GameCommunity.initializeSDK(this.activity, this.appName, this.key, this.secret, this.appId, this.packageName);
		} catch (ClassNotFoundException e) {
			hasCmCommunity = false;
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		if (hasCmCommunity) {
			GameCommunity.exit();
		}
	}

	@Override
	public void gotoRecommend() {
		if (hasCmCommunity) {
			GameCommunity.launchGameRecommend(this.activity);
		}
	}

	@Override
	public void gotoCommunity() {
		if (hasCmCommunity) {
			GameCommunity.launchGameCommunity(this.activity);
		}
	}

	@Override
	public void gotoMoreGames() {
		// Unlike the GameCommunity calls, the GameInterface calls here and in isMusicEnabled() do
		// not depend on hasCmCommunity.
		GameInterface.viewMoreGames(this.activity);
	}

	@Override
	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

	private GLibCmd exitCmd;

	@Override
	public GLibCmd getExitCmd() {

		// Built lazily on the first call and cached, so every later call returns the same command
		// object.
		if (this.exitCmd == null) {
			this.exitCmd = new GLibCmd() {

				@Override
				public void action() {
					GameInterface.exit(activity, new GameInterface.GameExitCallback() {

						@Override
						public void onConfirmExit() {

							// On confirmation, the activity is finished unless it is already
							// finishing, and the process is then killed.
							if (!activity.isFinishing()) {
								activity.finish();
							}

							Process.killProcess(Process.myPid());
							System.exit(0);
						}

						@Override
						public void onCancelExit() {
						}
					});
				}
			};
		}

		return this.exitCmd;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void submitScore(GLibGameScoreData score) {
		if (hasCmCommunity) {
			// Sends the rank id and the score as two separate values taken from the score data.
			GameCommunity.commitScore(score.getRankId(), score.getScore());
		}
	}

	@Override
	public void clearChalengeState() {
		if (hasCmCommunity) {
			GameCommunity.clearChallengeState();
		}
	}

	@Override
	public void openAchievement(GLibAchievementData data) {
		if (hasCmCommunity) {
			GameCommunity.openAchievement(data.getId());
		}
	}

	@Override
	public void submitChallengeScore(GLibChallengeScoreData data) {
		if (hasCmCommunity) {
			GameCommunity.commitChallengeScore(activity, data.getScore());
		}
	}

	@Override
	public void setChallengeDelegate(final GLibChallengeDelegate challenge) {
		if (hasCmCommunity) {
			// The SDK's challenge callback is wrapped so that the game's delegate is reached only
			// through the check below.
			GameCommunity.setChallengeDelegate(new IChallenge() {

				@Override
				public void challenge() {

					String currentChallengeId = GameCommunity.getCurrentChallengeId();
					if (!StringUtil.isEmptyStr(currentChallengeId)) {
						// 有挑战信息时交给游戏自行展现挑战画面
						challenge.challenge();
					}
				}
			});
		}
	}
}
