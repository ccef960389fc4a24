/* Stand-in for Response of the pay SDK: a successful answer's type (100 init, 101 paid) and the message the game hands back. */
package cn.uc.paysdk.face.commons;

import android.util.Log;

public class Response {
	private final int type;

	public Response(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setMessage(String message) {
		Log.i("Response", "setMessage " + type + " " + message);
	}
}
