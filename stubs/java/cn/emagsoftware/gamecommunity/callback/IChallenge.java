/* Stand-in for IChallenge of the game community SDK: the game's hook for a challenge the player took. */
package cn.emagsoftware.gamecommunity.callback;

public interface IChallenge {
	void challenge();
}
