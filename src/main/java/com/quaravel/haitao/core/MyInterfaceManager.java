/*
 * Static registry of three callbacks, so that components can reach each other without holding
 * references. Each setter stores a reference and its getter returns it, or null if nothing has
 * been set. Only listenerChatBroadcast is volatile; the other two are plain static fields.
 */
package com.quaravel.haitao.core;

import com.quaravel.haitao.utils.ShowMyHomeMyFriendRemind;
import com.quaravel.haitao.utils.ShowRemind;

/**
 * 接口管理
 */
public class MyInterfaceManager {

	/** Set from MainActivity's background thread. **/
	private static volatile IsListenerChatMessage listenerChatBroadcast;
	/**
	 * Read by NewMessageBroadcastReceiver, which does nothing while this is null.
	 */
	private static ShowRemind showRemind;
	private static ShowMyHomeMyFriendRemind myFriendRemind;

	public static void setListenerChatBroadcast(IsListenerChatMessage listener) {
		listenerChatBroadcast = listener;
	}

	public static IsListenerChatMessage getListenerChatBroadcast() {
		return listenerChatBroadcast;
	}

	public static void setShowRemind(ShowRemind remind) {
		showRemind = remind;
	}

	public static ShowRemind getShowRemind() {
		return showRemind;
	}

	public static void setShow(ShowMyHomeMyFriendRemind remind) {
		myFriendRemind = remind;
	}

	public static ShowMyHomeMyFriendRemind getShow() {
		return myFriendRemind;
	}
}
