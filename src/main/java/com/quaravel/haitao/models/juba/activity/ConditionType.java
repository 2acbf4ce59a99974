/*
 * Holds one int sort_type marker with a getter and a setter; the class has no id or name field.
 */
package com.quaravel.haitao.models.juba.activity;

/**
 * One sort/type entry of a city's conditions.
 */
public class ConditionType {

	/* which screen the cached row belongs to */
	private int sort_type;

	public int getSort_type() {
		return sort_type;
	}

	public void setSort_type(int sort_type) {
		this.sort_type = sort_type;
	}
}
