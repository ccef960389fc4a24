/*
 * Connects the game to the EgameSns social SDK. The constructor reads the game id, client id and
 * secret from string resources and builds the game key by encrypting the package name; onCreate()
 * initializes the SDK with these and shows its floating view, while resume, pause and destroy
 * forward to the matching SDK calls. Only leaderboard rank "0" scores are submitted. No exit
 * command is offered, so getExitCmd() returns null.
 */
package com.raldador.lib.community;

import android.app.Activity;

import cn.egame.terminal.snsforgame.EgameSns;
import cn.egame.terminal.snsforgame.cores.SnsColor;
import cn.egame.terminal.snsforgame.utils.EgameSnsUtils;

import com.raldador.lib.cmd.GLibCmd;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;

public class GLibCtSnsCommunity implements GLibCommunity {

	private Activity activity;
	private int gameId;
	private String gameKey;
	private String clientId;
	private String clientSecret;

	public GLibCtSnsCommunity(Activity activity) {
		this.activity = activity;
		init();
	}

	private void init() {
		// The resource string is turned into a number through StringUtil.string2Integer before
		// gameInit receives it.
		this.gameId = StringUtil.string2Integer(this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_community_ct_game_id")));
		// 加密包名作为游戏Key
		this.gameKey = EgameSnsUtils.encrypt(this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_game_info_package_name")));
		this.clientId = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_community_ct_client_id"));
		this.clientSecret = this.activity.getString(CommUtils.getResString(this.activity.getPackageName(), "glib_community_ct_client_secret"));
	}

	@Override
	public void onCreate() {
		// Needs the fields that init() filled in during construction.
		EgameSns.gameInit(this.activity, this.gameId, this.gameKey, this.clientId, this.clientSecret);
		// 调用EgameSns.gameInit初始化后，静默方式调用EgameSns.showFloatView
		EgameSns.showFloatView(this.activity, null);
	}

	@Override
	public void onResume() {
		// 每个游戏中的activity都必须放在onResume()中执行
		EgameSns.onResume(this.activity);
	}

	@Override
	public void onPause() {
		EgameSns.onPause();
	}

	@Override
	public void onDestroy() {
		EgameSns.gameExit();
	}

	@Override
	public void gotoRecommend() {
	}

	@Override
	public void gotoCommunity() {
	}

	@Override
	public void gotoMoreGames() {
		// Opens the SDK's own more-games screen; no activity is passed.
		EgameSns.enterMoreGame();
	}

	@Override
	public boolean isMusicEnabled() {
		return false;
	}

	@Override
	public GLibCmd getExitCmd() {
		// Callers get null here and must handle exit without a command from this class.
		return null;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void submitScore(GLibGameScoreData score) {
		// Scores for any other rank id are dropped.
		if ("0".equals(score.getRankId())) {
			// The score is cast to int for the numeric value, sent again as an encrypted string,
			// and wrapped in a message reading that a score was submitted in the game, with the
			// number shown in red.
			EgameSns.submitScore((int) score.getScore(), EgameSnsUtils.encrypt("" + score.getScore()), "", "在游戏中提交了成绩" + EgameSns.getColorString("" + score.getScore(), SnsColor.RED) + "分");
		}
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
