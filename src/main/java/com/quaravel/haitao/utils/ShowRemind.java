/*
 * Callback with one show-or-hide flag for each reminder mark.
 */
package com.quaravel.haitao.utils;

/**
 * 红点提示
 */
public interface ShowRemind {

	void show_message(boolean show);

	void show_me(boolean show);
}
