/*
 * Read-only district entry holding an id, a name and its Street list, the level between
 * ActivityCondition and Street.
 */
package com.quaravel.haitao.models;

import java.util.List;

/**
 * A district of a city, with its streets.
 */
public class ConditionDistricts {

	private String district_id;
	private String district_name;
	private List<Street> street;

	public String getDistrict_id() {
		return district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public List<Street> getStreet() {
		return street;
	}
}
