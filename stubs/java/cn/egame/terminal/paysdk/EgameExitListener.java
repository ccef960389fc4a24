/* Stand-in for EgameExitListener of the telecom game pay SDK: the exit dialog's two answers. */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
