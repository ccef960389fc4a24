/*
 * Immutable score for one ranking, identified by rankId, passed to GLibCommunity.submitScore.
 */
package com.raldador.lib.community;

public class GLibGameScoreData {
	private String rankId;
	private long score;

	public GLibGameScoreData(String rankId, long score) {
		this.rankId = rankId;
		this.score = score;
	}

	public String getRankId() {
		return rankId;
	}

	public long getScore() {
		return score;
	}
}
