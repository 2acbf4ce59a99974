// Stand-in for the Baidu location SDK's BDLocationListener: only the call the app makes.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
