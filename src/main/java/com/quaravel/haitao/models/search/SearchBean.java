/*
 * Mutable holder for one search history string, with a no-argument constructor and a setter.
 */
package com.quaravel.haitao.models.search;

/**
 * One entry of the search history.
 */
public class SearchBean {

	private String searchStr;

	public SearchBean() {
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}
}
