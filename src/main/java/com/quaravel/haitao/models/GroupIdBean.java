/*
 * Pairs a group id string with an int count; the constructor sets both and setters can replace
 * either. It implements Serializable directly rather than BaseModel, so no parse method is
 * required.
 */
package com.quaravel.haitao.models;

import java.io.Serializable;

public class GroupIdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String group_id = null;

	private int count_group;

	public GroupIdBean(String group_id, int count_group) {
		super();
		this.group_id = group_id;
		this.count_group = count_group;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public int getCount_group() {
		return count_group;
	}

	public void setCount_group(int count_group) {
		this.count_group = count_group;
	}

}
