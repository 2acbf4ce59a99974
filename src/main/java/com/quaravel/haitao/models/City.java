/*
 * Read-only holder of a city's id and display name; it has no setters.
 */
package com.quaravel.haitao.models;

/**
 * A city of the Activity/getcity list.
 */
public class City {

	private String city_id;
	private String city_name;

	public String getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}
}
