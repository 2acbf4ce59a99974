/*
 * One roll-call place with an id, a name, a creation time and an is_pointed flag, which is the
 * only field with a setter.
 */
package com.quaravel.haitao.models;

/**
 * One roll-call place of an activity. is_pointed is "1" once the place has been called.
 */
public class Place implements BaseModel {

	private static final long serialVersionUID = 1L;

	private String place_id;
	private String place_name;
	private String ctime;
	private String is_pointed;

	/**
	 * Empty: calling parse leaves the fields untouched.
	 */
	@Override
	public void parse(String jsonString) {

	}

	public String getPlace_id() {
		return place_id;
	}

	public String getPlace_name() {
		return place_name;
	}

	public String getCtime() {
		return ctime;
	}

	public String getIs_pointed() {
		return is_pointed;
	}

	/**
	 * Updates the flag in place; it is a string, so "1" has to be set as text.
	 */
	public void setIs_pointed(String is_pointed) {
		this.is_pointed = is_pointed;
	}
}
