/* Stand-in for DKCMMMData of the single-game platform SDK: the MM carrier data (app id and key, user data, skin, pay code). */
package com.duoku.platform.single.item;

public class DKCMMMData {
	private final String appId, appKey;
	private String userdata, paycode;
	private int skin;

	public DKCMMMData(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setUserdata(String userdata) {
		this.userdata = userdata;
	}

	public void setSKIN(int skin) {
		this.skin = skin;
	}

	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}

	@Override
	public String toString() {
		return "DKCMMMData[" + appId + "," + appKey + "," + paycode + "," + userdata + "," + skin + "]";
	}
}
