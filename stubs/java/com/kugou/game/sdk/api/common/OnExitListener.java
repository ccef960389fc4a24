/* Stand-in for OnExitListener of the single-game platform SDK: the exit dialog's confirm. */
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void exitGame();
}
