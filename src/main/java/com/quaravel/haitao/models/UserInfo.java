/*
 * Process-wide singleton for the signed-in user that mirrors three preference strings. The
 * constructor loads them, saveUser writes memory and preferences together, and restData reloads
 * from preferences.
 */
package com.quaravel.haitao.models;

import com.quaravel.haitao.utils.PreferenceHelper;

/**
 * 当前用户: uid, uname and avatar, kept in the preferences.
 */
public class UserInfo {

	private static UserInfo instance;

	private String uid = "";
	private String uname = "";
	private String avatar = "";

	private UserInfo() {
		restData();
	}

	/**
	 * synchronized so that two threads cannot each create an instance.
	 */
	public static synchronized UserInfo getInstance() {
		if (instance == null) {
			instance = new UserInfo();
		}
		return instance;
	}

	public boolean isLogin() {
		// Signed in exactly when uid is non-empty; saveUser stores an empty uid for null.
		return uid.length() > 0;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * 保存登录用户
	 */
	public void saveUser(String uid, String uname, String avatar) {
		// Nulls become empty strings, so isLogin and the getters never see null.
		this.uid = uid == null ? "" : uid;
		this.uname = uname == null ? "" : uname;
		this.avatar = avatar == null ? "" : avatar;
		PreferenceHelper.putString("uid", this.uid);
		PreferenceHelper.putString("uname", this.uname);
		PreferenceHelper.putString("avatar", this.avatar);
	}

	/**
	 * 恢复已保存的用户
	 */
	public void restData() {
		uid = PreferenceHelper.getString("uid", "");
		uname = PreferenceHelper.getString("uname", "");
		avatar = PreferenceHelper.getString("avatar", "");
	}
}
