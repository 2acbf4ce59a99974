package com.quaravel.haitao.models;

import java.util.List;

public class GroupMember implements BaseModel {

	private static final long serialVersionUID = 1L;

	private List<MyFriend> user_list;

	public List<MyFriend> getUser_list() {
		return user_list;
	}

	public void setUser_list(List<MyFriend> user_list) {
		this.user_list = user_list;
	}

	/**
	 * Static, so it returns the class constant 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public void parse(String jsonString) {

	}

}
