/* Stand-in for GameCommunity of the game community SDK: logs calls; its screens are toasts; the community screen starts challenge "1" (getCurrentChallengeId() gives it and the delegate is called) until the challenge score is committed or the state cleared. */
package cn.emagsoftware.gamecommunity.api;

import android.app.Activity;
import android.util.Log;

import cn.emagsoftware.gamecommunity.callback.IChallenge;

import standin.Ui;

public class GameCommunity {
	private static Activity activity;
	private static IChallenge delegate;
	private static String challengeId;

	public static void initializeSDK(Activity a, String appName, String key, String secret, String appId, String packageName) {
		Log.i("GameCommunity", "initializeSDK " + appName + " " + appId + " " + packageName);
		activity = a;
	}

	public static void exit() {
		Log.i("GameCommunity", "exit");
	}

	public static void launchGameRecommend(Activity a) {
		Ui.screen(a, "GameCommunity", "launchGameRecommend");
	}

	public static void launchGameCommunity(Activity a) {
		Ui.screen(a, "GameCommunity", "launchGameCommunity");
		challengeId = "1";
		if (delegate != null) {
			delegate.challenge();
		}
	}

	public static void commitScore(String rankId, long score) {
		Log.i("GameCommunity", "commitScore " + rankId + " " + score);
	}

	public static void commitChallengeScore(Activity a, long score) {
		Log.i("GameCommunity", "commitChallengeScore " + challengeId + " " + score);
		challengeId = null;
	}

	public static void clearChallengeState() {
		Log.i("GameCommunity", "clearChallengeState");
		challengeId = null;
	}

	public static void openAchievement(String id) {
		Ui.screen(activity, "GameCommunity", "openAchievement " + id);
	}

	public static void setChallengeDelegate(IChallenge challenge) {
		Log.i("GameCommunity", "setChallengeDelegate");
		delegate = challenge;
	}

	public static String getCurrentChallengeId() {
		return challengeId;
	}
}
