/*
 * Gets the device location once. map starts a location client whose listener stops it at the first
 * fix. The listener then stores the city and address in preferences and passes the fix to the
 * callback on the main thread.
 */
package com.quaravel.haitao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位: takes the first location, stores city and address and hands it to the callback on the
 * main thread.
 */
public class Map_Util {

	private Context context;
	private MapLocation callback;
	private LocationClient mLocationClient;

	public Map_Util(Context context, MapLocation callback) {
		this.context = context;
		this.callback = callback;
	}

	public void map() throws Exception {
		// Each call creates and starts a new client.
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopped at once, so only the first fix is used even if more arrive.
				mLocationClient.stop();
				final String address = location.getAddrStr();
				final String city = location.getCity();
				final double longitude = location.getLongitude();
				final double latitude = location.getLatitude();
				// Saved before the callback is posted, so the callback can already read them.
				PreferenceHelper.putString("city", city);
				PreferenceHelper.putString("address", address);
				// Posted to the main looper, so the callback always runs on the main thread, where
				// it may touch views.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						callback.map_callback(address, city, longitude, latitude);
					}
				});
			}
		});
		mLocationClient.start();
	}
}
