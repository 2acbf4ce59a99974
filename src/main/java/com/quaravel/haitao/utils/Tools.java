/*
 * Formats timestamps given in seconds since the epoch in the device's time zone, multiplying by
 * 1000 for Date. A new SimpleDateFormat per call avoids sharing that non-thread-safe class.
 */
package com.quaravel.haitao.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化. Each argument is seconds since the epoch.
 */
public class Tools {

	private static String format(String pattern, long seconds) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
	}

	public static String formatyyNewMMdd(long time) {
		return format("yyyy-MM-dd", time);
	}

	public static String formatyyNewHHmm(long time) {
		return format("HH:mm", time);
	}

	public static String formatzyMd(long time) {
		return format("M月d日 HH:mm", time);
	}
}
