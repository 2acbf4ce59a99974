/*
 * Read-only snapshot of the user's identity details, all as strings; sex holds text rather than a
 * code.
 */
package com.quaravel.haitao.models;

/**
 * 我的身份信息：姓名、性别（"男"/"女"）、手机号、身份证号
 */
public class IdentityInformation {

	private String uname;
	private String sex;
	private String phone;
	private String idcard;

	public String getUname() {
		return uname;
	}

	public String getSex() {
		return sex;
	}

	public String getPhone() {
		return phone;
	}

	public String getIdcard() {
		return idcard;
	}
}
