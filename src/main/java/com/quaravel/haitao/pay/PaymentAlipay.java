/*
 * Runs each Alipay SDK call on a new background thread and posts its result to the main looper,
 * where the bound PayHandle receives it. getInstance must run before check or aliPay, because both
 * read the activity and handle it last stored on the shared instance. Each call copies those two
 * into final locals first, so a later getInstance that rebinds the instance does not redirect a
 * result already in flight.
 */
package com.quaravel.haitao.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Calls the Alipay SDK off the main thread and hands its answers to the PayHandle on the main
 * thread. One shared instance; each getInstance binds it to the given activity and handle.
 */
public class PaymentAlipay {
	/**
	 * Created on the first getInstance and rebound by every later one.
	 */
	private static PaymentAlipay instance;
	private Activity activity;
	private PayHandle payHandle;

	public static PaymentAlipay getInstance(Activity activity, PayHandle payHandle) {
		if (instance == null) {
			instance = new PaymentAlipay();
		}
		instance.activity = activity;
		instance.payHandle = payHandle;
		return instance;
	}

	/** Whether an Alipay account exists on the device; the answer goes to payHandle.check. */
	public void check() {
		final Activity act = activity;
		final PayHandle handle = payHandle;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean exist = new PayTask(act).checkAccountIfExist();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handle.check(exist);
					}
				});
			}
		}).start();
	}

	/**
	 * Pays price yuan for the order payInfo; payHandle.pay gets 1 when Alipay answers status 9000,
	 * else -1.
	 */
	public void aliPay(String subject, String body, String price, String payInfo) {
		final Activity act = activity;
		final PayHandle handle = payHandle;
		// Builds the quoted key-value string that PayTask.pay receives. For example, subject
		// "Tea", body "Box", price "0.01" and payInfo "A1" give
		// subject="Tea"&body="Box"&total_fee="0.01"&out_trade_no="A1".
		final String orderInfo = "subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
				+ price + "\"&out_trade_no=\"" + payInfo + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PayTask.pay blocks until Alipay answers, which is why this runs on its own
				// thread.
				String result = new PayTask(act).pay(orderInfo, true);
				String status = "";
				// A part such as resultStatus={9000} yields 9000, cut from after the opening brace
				// to the last closing brace. If no part starts with resultStatus=, status stays
				// empty and the code is -1.
				for (String part : result.split(";")) {
					if (part.startsWith("resultStatus=")) {
						status = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
					}
				}
				final int code = "9000".equals(status) ? 1 : -1;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handle.pay(code);
					}
				});
			}
		}).start();
	}
}
