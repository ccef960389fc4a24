/* Stand-in for DKCMGBData of the single-game platform SDK: the game base carrier data (game, company, service number) or a fee index. */
package com.duoku.platform.single.item;

public class DKCMGBData {
	private final String data;

	public DKCMGBData(String gameName, String cpName, String cpNum) {
		data = gameName + "," + cpName + "," + cpNum;
	}

	public DKCMGBData(String feeIndex) {
		data = feeIndex;
	}

	@Override
	public String toString() {
		return "DKCMGBData[" + data + "]";
	}
}
