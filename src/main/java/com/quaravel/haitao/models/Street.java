/*
 * Read-only street entry with an area id and a title, the level below ConditionDistricts.
 */
package com.quaravel.haitao.models;

/**
 * A street of a district.
 */
public class Street {

	private String area_id;
	private String title;

	public String getArea_id() {
		return area_id;
	}

	public String getTitle() {
		return title;
	}
}
