/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.core.PoiInfo): only the members
 * this project uses. Not the real SDK.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

	public String name;
	public String address;
	public String city;
	public LatLng location;

	public PoiInfo() {
	}
}
