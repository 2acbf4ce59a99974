/*
 * Serializable class with no fields, so its instances carry no data.
 */
package com.quaravel.haitao.models;

import java.io.Serializable;

/**
 * 群聊成员
 */
public class GroupChatPeople implements Serializable {

	private static final long serialVersionUID = 1L;
}
