/*
 * Read-only record of one comment: author name, score, text and time, where only the time can be
 * set after creation.
 */
package com.quaravel.haitao.models;

/**
 * One comment of an activity or a point, as the server sends it in a comment list.
 */
public class Comment implements BaseModel {

	private static final long serialVersionUID = 1L;

	private String uname;
	private float score;
	private String content;
	private String ctime;

	/**
	 * Empty: calling parse leaves every field as it was.
	 */
	@Override
	public void parse(String jsonString) {

	}

	public String getUname() {
		return uname;
	}

	public float getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	/**
	 * ctime is the one field that can be changed after creation.
	 */
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
