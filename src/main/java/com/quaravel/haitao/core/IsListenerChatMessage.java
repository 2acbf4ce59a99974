/*
 * Single no-argument callback, stored and handed out through MyInterfaceManager.
 */
package com.quaravel.haitao.core;

/**
 * 登录后通知登录环信
 */
public interface IsListenerChatMessage {

	void registered();
}
