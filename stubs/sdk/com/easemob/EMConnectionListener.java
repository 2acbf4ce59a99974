// Stand-in for the Easemob (环信) chat SDK's EMConnectionListener: only the calls the app makes.
package com.easemob;

public interface EMConnectionListener {

	void onConnected();

	void onDisconnected(int error);
}
