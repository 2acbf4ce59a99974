/*
 * Callback through which a nearby place search hands over the places it found.
 */
package com.quaravel.haitao.utils;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Receives the places a nearby search found (never an empty list).
 */
public interface PoiSearchData {
	void mapSearch(List<PoiInfo> dataInfo);
}
