// Stand-in for the Alipay SDK's PayTask (billing stand-in): no payment is made. pay() answers a
// failed payment (resultStatus 4000) unless a test sets another status through setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "4000";

	/** Test hook: the resultStatus that pay() answers from now on ("9000" = paid). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	/**
	 * The activity is ignored here; the SDK uses it to show its own payment screens.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		String memo = "9000".equals(resultStatus) ? "" : "订单支付失败";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
