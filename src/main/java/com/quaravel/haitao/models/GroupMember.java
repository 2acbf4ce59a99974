/*
 * Serializable model holding a list of MyFriend entries by reference, with a fixed
 * serialVersionUID that getSerialversionuid returns as a static value.
 */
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public void parse(String jsonString) {

	}

}
