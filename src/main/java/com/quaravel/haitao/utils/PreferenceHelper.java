/*
 * Static access to one private preferences file shared by the whole app. init must run with a
 * Context before any other method, because each of them dereferences the static sp field and
 * throws NullPointerException until then.
 */
package com.quaravel.haitao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置: one SharedPreferences file, opened in init.
 */
public class PreferenceHelper {

	private static final String NAME = "haitao_preferences";
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String def) {
		return sp.getString(key, def);
	}

	public static void putString(String key, String value) {
		// commit writes to disk synchronously on the calling thread, and its success result is
		// dropped.
		sp.edit().putString(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean def) {
		return sp.getBoolean(key, def);
	}

	public static void putBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static int getInt(String key, int def) {
		return sp.getInt(key, def);
	}

	public static void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public static void registerOnPrefChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		sp.registerOnSharedPreferenceChangeListener(listener);
	}
}
