/* Stand-in for DKPlatformSettings of the single-game platform SDK: the SDK modes DKPlatform.init takes. */
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode { SDK_BASIC, SDK_PAY }
}
