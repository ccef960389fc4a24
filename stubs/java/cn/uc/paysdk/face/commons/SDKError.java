/* Stand-in for SDKError of the pay SDK: an error answer with its code. */
package cn.uc.paysdk.face.commons;

public class SDKError {
	private final int code;

	public SDKError(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "SDKError " + code;
	}
}
