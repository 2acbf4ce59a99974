/*
 * Thin wrappers over Android's Log; String.valueOf makes a null message print as "null".
 */
package com.quaravel.haitao.utils;

import android.util.Log;

/**
 * 日志
 */
public class MLog {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
