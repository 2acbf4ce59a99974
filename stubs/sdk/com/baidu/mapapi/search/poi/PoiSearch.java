/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.poi.PoiSearch): only the members
 * this project calls. Not the real SDK. A nearby search answers from the small table below: every
 * place for an empty keyword, otherwise those whose name, address or city contains the keyword.
 * Like the SDK, the result is delivered later, posted to the main looper, never synchronously.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	/** name, address, city, latitude, longitude */
	private static final Object[][] PLACES = {
			{"国贸商城", "北京市朝阳区建国门外大街1号", "北京", 39.9096, 116.4596},
			{"三里屯太古里", "北京市朝阳区三里屯路19号", "北京", 39.9340, 116.4546},
			{"798艺术区", "北京市朝阳区酒仙桥路4号", "北京", 39.9841, 116.4950},
	};

	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
		this.listener = l;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		String keyword = option == null || option.keyword == null ? "" : option.keyword;
		final List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Object[] row : PLACES) {
			String name = (String) row[0];
			String address = (String) row[1];
			String city = (String) row[2];
			// Matching ignores the option's location and radius, so distance never limits the
			// results, unlike the SDK's nearby search.
			if (keyword.isEmpty() || name.contains(keyword) || address.contains(keyword)
					|| city.contains(keyword)) {
				PoiInfo info = new PoiInfo();
				info.name = name;
				info.address = address;
				info.city = city;
				info.location = new LatLng((Double) row[3], (Double) row[4]);
				found.add(info);
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetPoiResult(new PoiResult(found));
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
