// Stand-in for the Easemob (环信) chat SDK's EMChatOptions: stores the one option the app sets.
package com.easemob.chat;

public class EMChatOptions {

	private boolean showNotificationInBackgroud = true;

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackgroud = show;
	}

	public boolean isShowNotificationInBackgroud() {
		return showNotificationInBackgroud;
	}
}
