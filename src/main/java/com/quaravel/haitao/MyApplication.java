/*
 * Runs once when the process starts: keeps the application context in a static field for
 * getContext, then initializes preferences, file paths, the image loader and the version request,
 * so later static reads find them ready.
 */
package com.quaravel.haitao;

import android.app.Application;
import android.content.Context;

import com.quaravel.haitao.request.utils.Apis;
import com.quaravel.haitao.utils.FileHelper;
import com.quaravel.haitao.utils.ImageLoaderUtils;
import com.quaravel.haitao.utils.PreferenceHelper;

/**
 * 应用入口: sets up what the code reads statically.
 */
public class MyApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		PreferenceHelper.init(this);
		FileHelper.init(this);
		ImageLoaderUtils.getinstance(this);
		Apis.getVersion(this);
	}

	public static Context getContext() {
		return context;
	}
}
