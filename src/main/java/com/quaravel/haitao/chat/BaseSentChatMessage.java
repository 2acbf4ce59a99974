/*
 * Abstract base for outgoing chat messages that records the sender's chat user name, nickname and
 * avatar when it is built. Subclasses implement sendMessage; the listener stays null until
 * setListener is called.
 */
package com.quaravel.haitao.chat;

import com.quaravel.haitao.core.SentChatMessageListener;
import com.quaravel.haitao.models.UserInfo;
import com.quaravel.haitao.utils.PreferenceHelper;

/**
 * 基本的发送消息类
 */
public abstract class BaseSentChatMessage {

	public SentChatMessageListener listener = null;
	public String hx_username = null;
	public String hx_nickname = null;
	public String avatar = null;

	public BaseSentChatMessage() {
		// Values are read once here, so later changes to the stored preferences or to UserInfo do
		// not reach an existing message. A missing preference key gives an empty string.
		hx_username = PreferenceHelper.getString("hx_username", "");
		avatar = UserInfo.getInstance().getAvatar();
		hx_nickname = PreferenceHelper.getString("hx_nickname", "");

	}

	public abstract void sendMessage();

	/**
	 * 获取头像
	 */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * 获取监听
	 */
	public SentChatMessageListener getListener() {
		return listener;
	}

	/**
	 * 设置监听
	 */
	public void setListener(SentChatMessageListener listener) {
		this.listener = listener;
	}

}
