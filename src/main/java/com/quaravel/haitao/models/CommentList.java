/*
 * Carries one page of comments together with the average score and the page count, exposing
 * getters only.
 */
package com.quaravel.haitao.models;

import java.util.List;

/**
 * The "data" object of a comment-list reply: the average score, one page of comments and the
 * number of pages.
 */
public class CommentList implements BaseModel {

	private static final long serialVersionUID = 1L;

	private float score_average;
	private List<Comment> list;
	private int page_num;

	/**
	 * Empty, so calling parse leaves every field unchanged.
	 */
	@Override
	public void parse(String jsonString) {

	}

	public float getScore_average() {
		return score_average;
	}

	public List<Comment> getList() {
		return list;
	}

	public int getPage_num() {
		return page_num;
	}
}
