// Stand-in for the Easemob (环信) chat SDK's EMGroupManager: there are no groups.
package com.easemob.chat;

public class EMGroupManager {

	private static EMGroupManager instance;

	public static synchronized EMGroupManager getInstance() {
		if (instance == null) {
			instance = new EMGroupManager();
		}
		return instance;
	}

	public void loadAllGroups() {
	}

	/**
	 * Empty; the real one asks the server.
	 */
	public void getGroupsFromServer() {
	}
}
