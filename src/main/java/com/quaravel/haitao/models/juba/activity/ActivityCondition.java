/*
 * Groups a city's filter options: a list of ConditionType entries and a list of
 * ConditionDistricts, each of which holds its streets.
 */
package com.quaravel.haitao.models.juba.activity;

import com.quaravel.haitao.models.ConditionDistricts;

import java.util.List;

/**
 * A city's conditions: its types and its districts (Point/cityinfro, Activity/cityinfro "data").
 */
public class ActivityCondition {

	private List<ConditionType> types;
	private List<ConditionDistricts> districts;

	public List<ConditionType> getTypes() {
		return types;
	}

	public List<ConditionDistricts> getDistricts() {
		return districts;
	}
}
