/*
 * Each createGson call builds a new Gson with default settings, so instances are not shared
 * between callers.
 */
package com.quaravel.haitao.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson: compact output, field names as they are.
 */
public class MyGsonBuilder {

	public MyGsonBuilder() {
	}

	public Gson createGson() {
		return new GsonBuilder().create();
	}
}
