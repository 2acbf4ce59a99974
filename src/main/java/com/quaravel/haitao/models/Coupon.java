/*
 * Read-only coupon record with id, title, value, status text, usable range, expiry and password,
 * all kept as strings.
 */
package com.quaravel.haitao.models;

/**
 * One coupon of the user, filled by Gson from the User/my_coupon reply. desc is "未过期" or "已过期".
 */
public class Coupon {
	private String coupon_id;
	private String title;
	/**
	 * val is a string, so any arithmetic on it needs parsing first.
	 */
	private String val;
	/**
	 * desc holds display wording rather than a flag, so checking it means comparing the exact
	 * text.
	 */
	private String desc;
	private String range;
	private String deadtime;
	private String pwd;

	public String getCoupon_id() {
		return coupon_id;
	}

	public String getTitle() {
		return title;
	}

	public String getVal() {
		return val;
	}

	public String getDesc() {
		return desc;
	}

	public String getRange() {
		return range;
	}

	public String getDeadtime() {
		return deadtime;
	}

	public String getPwd() {
		return pwd;
	}
}
