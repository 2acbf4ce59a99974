/*
 * Lazily created, process-wide holder of the DownLineListener.
 */
package com.quaravel.haitao.core;

import com.quaravel.haitao.utils.MLog;

/**
 * 监听管理
 */
public class ListenerManager {

	private static ListenerManager instance;

	/**
	 * The default offline listener only logs.
	 */
	private DownLineListener downLineListener = new DownLineListener() {

		@Override
		public void onDwonLine() {
			MLog.e("ListenerManager", "account logged in elsewhere");
		}
	};

	/**
	 * synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized ListenerManager getInstance() {
		if (instance == null) {
			instance = new ListenerManager();
		}
		return instance;
	}

	/**
	 * Always returns the built-in logging listener, since nothing shown replaces it.
	 */
	public DownLineListener getDownLineListener() {
		return downLineListener;
	}

	/**
	 * 下线监听
	 */
	public interface DownLineListener {
		void onDwonLine();
	}
}
