/*
 * Receives a picked place: city, address, then longitude and latitude.
 */
package com.quaravel.haitao.utils;

/**
 * Hands a place picked on the map screen back to the form that asked for it.
 */
public interface Callback_Map {
	void getmap(String city, String address, double longitu, double latitu);
}
