/* Stand-in for UCCallbackListener of the game SDK: a status code and its data. */
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int statusCode, T data);
}
