/*
 * Callback for the index of the tapped item in a bottom dialog's list.
 */
package com.quaravel.haitao.core;

/**
 * 底部弹框条目点击
 */
public interface DialogOnitem {

	void onItemClickListener(int position);
}
