/*
 * For any broadcast it receives, fetches the ShowRemind registered in MyInterfaceManager and calls
 * show_message(true); if none is registered, the broadcast is ignored.
 */
package com.quaravel.haitao.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaravel.haitao.core.MyInterfaceManager;
import com.quaravel.haitao.utils.ShowRemind;

/**
 * 新消息广播: turns on the unread dot.
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver {

	/**
	 * A public no-argument constructor lets the system create the receiver itself.
	 */
	public NewMessageBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ShowRemind showRemind = MyInterfaceManager.getShowRemind();
		if (showRemind != null) {
			showRemind.show_message(true);
		}
	}
}
