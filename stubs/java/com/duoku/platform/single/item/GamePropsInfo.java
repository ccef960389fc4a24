/* Stand-in for GamePropsInfo of the single-game platform SDK: the item the pay center sells. */
package com.duoku.platform.single.item;

public class GamePropsInfo {
	private final String data;

	public GamePropsInfo(String propsId, String price, String title, String userdata) {
		data = propsId + "," + price + "," + title + "," + userdata;
	}

	@Override
	public String toString() {
		return "GamePropsInfo[" + data + "]";
	}
}
