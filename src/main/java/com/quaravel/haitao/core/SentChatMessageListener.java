package com.quaravel.haitao.core;

/**
 * 发送消息监听
 */
public interface SentChatMessageListener {

}
