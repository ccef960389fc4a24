/*
 * Immutable challenge score passed to GLibCommunity.submitChallengeScore.
 */
package com.raldador.lib.community;

public class GLibChallengeScoreData {
	private long score;

	public GLibChallengeScoreData(long score) {
		this.score = score;
	}

	public long getScore() {
		return score;
	}
}
