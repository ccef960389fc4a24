/* Stand-in for TencentUnipayCallBack of the offline unipay SDK: a carrier payment's result. */
package com.tencent.unipay.offline;

public interface TencentUnipayCallBack {
	void OnResult(int resultCode, String resultMsg);
}
