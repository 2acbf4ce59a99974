/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize.media.UMImage): only the members this
 * project calls. Not the real SDK.
 */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, named by its URL.
 */
public class UMImage {

	private String mUrl;

	public UMImage(Context context, String url) {
		this.mUrl = url;
	}
}
