/*
 * mapPoiSearch creates a search and runs a nearby query for the keyword. When the result arrives,
 * its places go to the static receiver and the search is destroyed. Each call uses its own search
 * object.
 */
package com.quaravel.haitao.utils;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

/**
 * Searches places around the stored location ("latitu"/"longitu" preferences) for a keyword and
 * hands a non-empty result to the static poisearch receiver.
 */
public class PoiSearchAaround {

	/**
	 * Shared by all instances; it must be set before a result arrives, or that result is dropped.
	 */
	public static PoiSearchData poisearch;

	private Context context;
	private String key;

	public PoiSearchAaround(Context context, String key) {
		this.context = context;
		this.key = key;
	}

	public void mapPoiSearch() {
		final PoiSearch search = PoiSearch.newInstance();
		search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				// A null result, a null list of places or an empty one are all dropped without
				// telling the receiver.
				List<PoiInfo> list = result == null ? null : result.getAllPoi();
				if (list != null && list.size() > 0 && poisearch != null) {
					poisearch.mapSearch(list);
				}
				// Destroyed after its first result, so one search object serves only one query.
				search.destroy();
			}
		});
		// Missing coordinates default to 0, which searches around 0,0; a stored value that is not
		// a number throws NumberFormatException here.
		double lat = Double.parseDouble(PreferenceHelper.getString("latitu", "0"));
		double lng = Double.parseDouble(PreferenceHelper.getString("longitu", "0"));
		// Searches within a radius of 5000, which this search API takes in metres.
		search.searchNearby(new PoiNearbySearchOption().keyword(key)
				.location(new LatLng(lat, lng)).radius(5000));
	}
}
