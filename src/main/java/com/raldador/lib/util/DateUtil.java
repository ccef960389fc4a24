/*
 * Adds minutes to a date; 60000L keeps the product in long range.
 */
package com.raldador.lib.util;

import java.util.Date;

public class DateUtil {

	public static Date getMinuteAfter(Date date, int minutes) {
		return new Date(date.getTime() + minutes * 60000L);
	}
}
