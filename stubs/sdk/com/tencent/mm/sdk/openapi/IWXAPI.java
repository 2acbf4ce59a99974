// Stand-in for the WeChat SDK's IWXAPI: only the calls the app makes. WXAPIFactory returns the
// billing implementation.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(PayReq req);
}
