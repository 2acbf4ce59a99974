/*
 * Read-only holder for the seven strings a WeChat app payment request needs, from the app id
 * through the sign; timestamp is a string, not a number.
 */
package com.quaravel.haitao.models;

/**
 * The WeChat prepay order from Wx/get_prepare, filled by Gson. The JSON key of the package value
 * is "packages".
 */
public class WXPayParseData_bean {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * The field cannot be named package because that is a Java keyword.
	 */
	private String packages;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackages() {
		return packages;
	}

	public String getSign() {
		return sign;
	}
}
