// Stand-in for the WeChat SDK's WXAPIFactory (billing stand-in): WeChat is not installed and
// nothing is paid, unless a test calls setInstalled(true). Then sendReq opens the app's
// .wxapi.WXPayEntryActivity with the pay result (errCode from setPayErrCode, default 0 = paid)
// in the extra "_wxapi_baseresp_errcode", as the WeChat app would.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static boolean installed = false;
	private static int payErrCode = 0;

	/** Test hook: whether WeChat counts as installed. */
	public static void setInstalled(boolean isInstalled) {
		installed = isInstalled;
	}

	/** Test hook: the errCode a payment answers (0 paid, -1 error, -2 cancelled). */
	public static void setPayErrCode(int errCode) {
		payErrCode = errCode;
	}

	/**
	 * appId and checkSignature are ignored in this stub; the real factory keeps the app id.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new StandInApi(context);
	}

	private static class StandInApi implements IWXAPI {
		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return installed;
		}

		@Override
		public boolean sendReq(PayReq req) {
			if (!installed) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("_wxapi_baseresp_errcode", payErrCode);
			context.startActivity(intent);
			return true;
		}
	}
}
