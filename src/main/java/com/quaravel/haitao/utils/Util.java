/*
 * Stateless static helpers that share nothing with each other. The login jump depends on
 * FileHelper returning null for a phone number that was never stored.
 */
package com.quaravel.haitao.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quaravel.haitao.Constants;
import com.quaravel.haitao.MyApplication;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.haitao.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

/**
 * 工具
 */
public class Util {

	/**
	 * false when the running processes list this package in the foreground.
	 */
	public static boolean isAppOnBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and that counts as being in the background, as
		// does finding no process with the package's name.
		if (processes == null) {
			return true;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only a process named exactly like the package is considered. Its importance must
			// equal IMPORTANCE_FOREGROUND, so a visible but not foreground app counts as
			// background.
			if (process.processName.equals(packageName)) {
				return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	/**
	 * 跳转登录页
	 */
	public static void jumpToLoginPage(Context context) {
		jumpToLoginPage(context, null);
	}

	/**
	 * 跳转登录页: the cached screen when a phone number is stored, otherwise the plain one.
	 */
	public static void jumpToLoginPage(Context context, Bundle extras) {
		String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
		Intent intent;
		// Any stored value picks the cached screen. Only a null read, which is what a missing file
		// or key gives, picks the plain one.
		if (myPhoneNumber != null) {
			intent = new Intent(context, LoginWithCacheActivity.class);
		} else {
			intent = new Intent(context, LoginWithoutCacheActivity.class);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 拨打电话
	 */
	public static void call(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// ACTION_DIAL only fills the number into the dialer, so no call permission is needed.
		// Starting it from the application context requires NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getContext().startActivity(intent);
	}

	/**
	 * 是否安装微信
	 */
	public static boolean isInstallWeiXin(IWXAPI api) {
		return api.isWXAppInstalled();
	}

	/**
	 * 总价: count × price to the cent, e.g. 3 × 19.9 = 59.7, where float arithmetic gives 59.699997.
	 */
	public static float total(int count, float price) {
		// The float price is widened to double before multiplying, so the cent rounding works on
		// its exact value. Math.round rounds halves up: 1 × 0.125 is 12.5 cents, rounded to 13,
		// giving 0.13.
		return Math.round(count * (double) price * 100) / 100f;
	}
}
