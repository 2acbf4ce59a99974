/*
 * Holds what to share, set through setContext, and showPopWindow writes it to the debug log.
 */
package com.quaravel.haitao.umeng;

import android.app.Activity;
import android.view.View;

import com.quaravel.haitao.utils.MLog;
import com.umeng.socialize.media.UMImage;

/**
 * 分享弹窗. Sharing only logs what would be shared; no view is shown.
 */
public class SharePopWindow {

	private Activity mActivity;
	private View mParent;
	private String mActivityId;
	private UMImage mImage;
	private String mTitle;
	private String mUrl;
	private String mText;

	public SharePopWindow(Activity activity, View parent, boolean flagA, boolean flagB, String activity_id) {
		this.mActivity = activity;
		this.mParent = parent;
		this.mActivityId = activity_id;
	}

	/**
	 * Must be called before showPopWindow; otherwise the log shows null for title, link and text.
	 */
	public void setContext(UMImage image, String title, String url, String text) {
		this.mImage = image;
		this.mTitle = title;
		this.mUrl = url;
		this.mText = text;
	}

	/**
	 * The log line reads "share <id>: <title> <url> <text>", with "null" for an id that was never
	 * given.
	 */
	public void showPopWindow() {
		MLog.d("SharePopWindow", "share " + mActivityId + ": " + mTitle + " " + mUrl + " " + mText);
	}
}
