/* Stand-in for ExitCallBack of the telecom game service SDK: the exit dialog's two answers. */
package cn.play.dserv;

public interface ExitCallBack {
	void exit();

	void cancel();
}
