// Stand-in for the Easemob (环信) chat SDK's EMChat: only records that the app is inited.
package com.easemob.chat;

public class EMChat {

	private static EMChat instance;
	private boolean appInited = false;

	public static synchronized EMChat getInstance() {
		if (instance == null) {
			instance = new EMChat();
		}
		return instance;
	}

	public void setAppInited() {
		appInited = true;
	}

	public boolean isAppInited() {
		return appInited;
	}
}
