/*
 * Set on a GLibCommunity by setChallengeDelegate; its single method takes no arguments.
 */
package com.raldador.lib.community;

public interface GLibChallengeDelegate {
	void challenge();
}
