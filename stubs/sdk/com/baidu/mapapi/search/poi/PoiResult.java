/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.poi.PoiResult): only the member
 * this project calls. Not the real SDK.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiResult {

	private final List<PoiInfo> allPoi;

	PoiResult(List<PoiInfo> allPoi) {
		this.allPoi = allPoi;
	}

	/** The places found; an empty list when none matched. */
	public List<PoiInfo> getAllPoi() {
		return new ArrayList<PoiInfo>(allPoi);
	}
}
