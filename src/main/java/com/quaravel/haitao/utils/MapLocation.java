/*
 * Receives a located place: address first, then city, longitude and latitude.
 */
package com.quaravel.haitao.utils;

/**
 * 定位回调
 */
public interface MapLocation {

	void map_callback(String address, String city, double longitu, double latitu);
}
