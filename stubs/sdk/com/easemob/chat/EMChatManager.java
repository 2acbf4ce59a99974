// Stand-in for the Easemob (环信) chat SDK's EMChatManager. Login succeeds for a non-empty user
// name and password; conversations and unread counts live in memory. receiveMessage and
// disconnect are the hooks through which a test plays the chat server.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final String TAG = "EMChatManager";
	/** The fixed new-message broadcast action. **/
	public static final String NEW_MESSAGE_ACTION = "com.easemob.chat.newmsg.standin";

	private static EMChatManager instance;

	/** Unread messages per conversation (user name). **/
	private final Map<String, Integer> unread = new LinkedHashMap<String, Integer>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;
	private String currentUserNick;

	public static synchronized EMChatManager getInstance() {
		if (instance == null) {
			instance = new EMChatManager();
		}
		return instance;
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (int n : unread.values()) {
			count += n;
		}
		return count;
	}

	public void login(String user, String pwd, EMCallBack callback) {
		if (user != null && user.length() > 0 && pwd != null && pwd.length() > 0) {
			currentUser = user;
			// Calls back at once on the caller's thread; the real SDK first checks the name and
			// password with its server.
			callback.onSuccess();
		} else {
			callback.onError(-1, "invalid user name or password");
		}
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Empty here; the real SDK loads the stored conversations into memory.
	 */
	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		currentUserNick = nick;
		// Always true here, with no server call.
		return true;
	}

	public String getNewMessageBroadcastAction() {
		return NEW_MESSAGE_ACTION;
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public synchronized void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/**
	 * Test hook: one unread message from {@code from}, then an ordered broadcast of the
	 * new-message action.
	 */
	public void receiveMessage(Context ctx, String from) {
		synchronized (this) {
			Integer n = unread.get(from);
			unread.put(from, n == null ? 1 : n + 1);
		}
		Log.d(TAG, "message from " + from);
		Intent intent = new Intent(NEW_MESSAGE_ACTION);
		intent.putExtra("from", from);
		ctx.sendOrderedBroadcast(intent, null);
	}

	/**
	 * Test hook: reports a lost connection to every connection listener.
	 */
	public void disconnect(int error) {
		List<EMConnectionListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener listener : listeners) {
			listener.onDisconnected(error);
		}
	}
}
