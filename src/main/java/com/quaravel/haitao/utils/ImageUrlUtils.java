/*
 * Supplies image addresses to the views, mapping a null address to an empty string.
 */
package com.quaravel.haitao.utils;

/**
 * 图片地址
 */
public class ImageUrlUtils {

	/**
	 * The url unchanged ("" for null): the image host's resize suffix means nothing to the server.
	 */
	public static String getQiNiuUrl(String url, int mode, int width, int height) {
		return url == null ? "" : url;
	}
}
