/*
 * One person on a roll-call list, with a presence flag and its time as strings; both can be
 * updated in place while the rest stay as parsed.
 */
package com.quaravel.haitao.models;

/**
 * One person of a roll-call place. is_pointed is "1" once marked present, at mtime.
 */
public class SignList implements BaseModel {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String uname;
	private String avatar;
	private String is_pointed;
	private String mtime;

	/**
	 * Empty: calling parse leaves all fields unchanged.
	 */
	@Override
	public void parse(String jsonString) {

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

	public String getIs_pointed() {
		return is_pointed;
	}

	/**
	 * is_pointed and mtime have separate setters, so marking presence means setting both to keep
	 * them consistent.
	 */
	public void setIs_pointed(String is_pointed) {
		this.is_pointed = is_pointed;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}
}
