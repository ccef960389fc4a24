/*
 * A community platform's hooks. The host forwards activity lifecycle calls through it, opens the
 * recommend, community and more-games screens, and submits scores, achievements and challenge
 * results.
 */
package com.raldador.lib.community;

import com.raldador.lib.cmd.GLibCmd;

public interface GLibCommunity {
	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void gotoRecommend();

	void gotoCommunity();

	void gotoMoreGames();

	boolean isMusicEnabled();

	/** null when the platform has no exit command. */
	GLibCmd getExitCmd();

	void submitScore(GLibGameScoreData score);

	void clearChalengeState();

	void openAchievement(GLibAchievementData data);

	void submitChallengeScore(GLibChallengeScoreData data);

	void setChallengeDelegate(GLibChallengeDelegate challenge);
}
