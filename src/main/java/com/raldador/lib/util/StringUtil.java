/*
 * Null-safe string checks; string2Integer also returns 0 for null, blank or out-of-range text.
 */
package com.raldador.lib.util;

public class StringUtil {

	public static boolean isEmptyStr(String str) {
		return str == null || str.length() == 0;
	}

	// 非数字返回0
	public static int string2Integer(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
