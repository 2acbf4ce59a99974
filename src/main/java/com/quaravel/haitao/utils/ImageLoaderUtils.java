/*
 * Wraps the shared image loader in one app-wide instance and displays URLs into ImageViews with
 * memory and disk caching. Each display call builds fresh options: a nonzero resource id adds a
 * placeholder, and the rounded variant adds corner rounding.
 */
package com.quaravel.haitao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载 (Universal Image Loader)
 */
public class ImageLoaderUtils {

	/**
	 * Created by the first getinstance call; contexts passed to later calls are ignored.
	 */
	private static ImageLoaderUtils instance;
	private ImageLoader imageLoader;

	private ImageLoaderUtils(Context context) {
		imageLoader = ImageLoader.getInstance();
		// The loader is global and can be initialised only once, so it is checked first; the
		// application context keeps the configuration from holding an activity.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	public static synchronized ImageLoaderUtils getinstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderUtils(context);
		}
		return instance;
	}

	private DisplayImageOptions.Builder options(int defaultResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true);
		// 0 skips the placeholder; any other id is shown while loading, for an empty url and on
		// failure.
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId)
					.showImageForEmptyUri(defaultResId)
					.showImageOnFail(defaultResId);
		}
		return builder;
	}

	public void getImage(ImageView iv, String url) {
		imageLoader.displayImage(url, iv, options(0).build());
	}

	public void getImage(ImageView iv, String url, int defaultResId) {
		imageLoader.displayImage(url, iv, options(defaultResId).build());
	}

	/**
	 * cornerRadius is in pixels, as RoundedBitmapDisplayer takes it.
	 */
	public void getRoundedImage(ImageView iv, String url, int defaultResId, int cornerRadius) {
		imageLoader.displayImage(url, iv, options(defaultResId)
				.displayer(new RoundedBitmapDisplayer(cornerRadius)).build());
	}
}
