/* Stand-in for TencentUnipayMMMobilepayCallBack of the offline unipay SDK: the MM payment's init and result. */
package com.tencent.unipay.offline;

import java.util.HashMap;

public interface TencentUnipayMMMobilepayCallBack {
	void onBillingFinish(int code, HashMap<String, Object> info, String msg);

	void onInitFinish(String code);
}
