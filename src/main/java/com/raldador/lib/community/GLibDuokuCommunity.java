/*
 * Satisfies the GLibCommunity interface with almost no behaviour. Only gotoMoreGames() acts, by
 * opening a fixed web page through CommUtils.gotoUrl for the stored activity. Every lifecycle,
 * score and challenge method is empty, music is reported as disabled, and getExitCmd() returns
 * null, so callers must handle exit themselves.
 */
package com.raldador.lib.community;

import android.app.Activity;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;

public class GLibDuokuCommunity implements GLibCommunity {

	/**
	 * Package-private and set only in the constructor; it is read only by gotoMoreGames().
	 */
	Activity activity;

	public GLibDuokuCommunity(Activity activity) {
		this.activity = activity;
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
	}

	@Override
	public void gotoRecommend() {
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public void gotoMoreGames() {
		CommUtils.gotoUrl(this.activity, "http://duokoo.baidu.com/?pageid=Hdkicssp&p_tag=49824");
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public GLibCmd getExitCmd() {
		// No exit command is offered; callers receive null.
		return null;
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
