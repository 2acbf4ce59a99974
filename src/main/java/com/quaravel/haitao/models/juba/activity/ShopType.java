/*
 * Id and name pair in which only the name can be changed after creation.
 */
package com.quaravel.haitao.models.juba.activity;

/**
 * One entry of the city picker: its id and its name.
 */
public class ShopType {

	private String type_id;
	private String type_name;

	public ShopType() {
	}

	public String getType_id() {
		return type_id;
	}

	public String getType_name() {
		return type_name;
	}

	/**
	 * type_id has no setter, so it keeps whatever value was parsed.
	 */
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
