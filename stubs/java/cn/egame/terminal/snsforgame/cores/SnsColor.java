/* Stand-in for SnsColor of the telecom game SNS SDK: the text colours of its messages. */
package cn.egame.terminal.snsforgame.cores;

public enum SnsColor {
	RED("#FF0000");

	public final String rgb;

	SnsColor(String rgb) {
		this.rgb = rgb;
	}
}
