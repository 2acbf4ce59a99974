/*
 * Every result intent is passed to the static payHandle, whether it creates the screen or arrives
 * at an existing one, and the screen finishes right after.
 */
package com.quaravel.haitao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quaravel.haitao.pay.PayHandle;

/**
 * The screen WeChat opens with a payment's result (extra "_wxapi_baseresp_errcode": 0 paid, -1
 * error, -2 cancelled). It hands the result to payHandle and closes.
 */
public class WXPayEntryActivity extends Activity {
	/**
	 * Must be set before the payment starts. Nothing here clears it, so the handler stays
	 * referenced after use.
	 */
	public static PayHandle payHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleResult(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleResult(intent);
	}

	private void handleResult(Intent intent) {
		// With no handler or no result extra, the screen just closes and nothing is reported.
		if (payHandle != null && intent.hasExtra("_wxapi_baseresp_errcode")) {
			payHandle.pay(intent.getIntExtra("_wxapi_baseresp_errcode", -1));
		}
		finish();
	}
}
