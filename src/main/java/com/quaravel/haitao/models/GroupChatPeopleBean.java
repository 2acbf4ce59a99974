/*
 * Serializable holder for one GroupChatPeople list, null until setData stores the caller's list by
 * reference.
 */
package com.quaravel.haitao.models;

import java.util.List;

public class GroupChatPeopleBean implements BaseModel {
	private List<GroupChatPeople> data = null;

	public List<GroupChatPeople> getData() {
		return data;
	}

	public void setData(List<GroupChatPeople> data) {
		this.data = data;
	}

	@Override
	public void parse(String jsonString) {

	}

}
