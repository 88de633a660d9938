/*
 * Formats epoch milliseconds as a yyyy-MM-dd string, building a new SimpleDateFormat on every call
 * in the device's default time zone.
 */
package com.quanotix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityUtils {

	/** The date as yyyy-MM-dd. */
	public static String getSimpleDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
