/* Stand-in for SDKCallbackListener of the pay SDK: its success and error answers. */
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {
	void onSuccessful(int statusCode, Response response);

	void onErrorResponse(SDKError error);
}
