/*
 * Holds one page of list data and the page count. parse reads only page_num, so data has to be set
 * separately through setData.
 */
package com.quaravel.haitao.models;

import com.quaravel.haitao.utils.JsonUtils;

import java.util.List;

/**
 * 分页列表结果
 */
public class ListResult implements BaseModel {

	private static final long serialVersionUID = 1L;

	private int page_num;
	private List<?> data;

	public ListResult() {
	}

	@Override
	public void parse(String jsonString) {
		// getSuccessCode pulls the integer page_num field out of the raw JSON.
		page_num = JsonUtils.getSuccessCode(jsonString, "page_num");
	}

	public void setData(List<?> data) {
		this.data = data;
	}
}
