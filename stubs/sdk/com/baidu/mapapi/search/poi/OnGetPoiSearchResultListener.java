/*
 * Stand-in for the Baidu Map search SDK
 * (com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener): only the method this project
 * implements. Not the real SDK.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);
}
