/*
 * Callback taking one flag that shows or hides a friend reminder mark.
 */
package com.quaravel.haitao.utils;

/**
 * 我的页面好友提示
 */
public interface ShowMyHomeMyFriendRemind {

	void iShow(boolean show);
}
