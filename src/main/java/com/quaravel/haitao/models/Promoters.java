/*
 * Ticket record of one participant: user id, name, avatar, contact, ticket code, and an is_used
 * string that is the only writable field.
 */
package com.quaravel.haitao.models;

/**
 * One participant ticket of an activity (a row of act_see): the buyer and the ticket code.
 */
public class Promoters implements BaseModel {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String uname;
	private String avatar;
	private String contact;
	private String code;
	private String is_used;

	/**
	 * Empty: calling parse leaves every field unchanged.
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

	public String getContact() {
		return contact;
	}

	public String getCode() {
		return code;
	}

	public String getIs_used() {
		return is_used;
	}

	/**
	 * Changes is_used in memory only; nothing here sends the change anywhere.
	 */
	public void setIs_used(String is_used) {
		this.is_used = is_used;
	}
}
