/*
 * Joins the message and the stack trace of e with a newline and sends the text to MLog.e under the
 * given tag.
 */
package com.quaravel.haitao.pay;

import android.content.Context;
import android.util.Log;

import com.quaravel.haitao.utils.MLog;

/**
 * 错误日志. There is no log endpoint, so the message and stack trace are only logged.
 */
public class UploadLogTools {

	public static void uploadLogMessage(Exception e, Context context, String tag, String message) {
		MLog.e(tag, message + "\n" + Log.getStackTraceString(e));
	}
}
