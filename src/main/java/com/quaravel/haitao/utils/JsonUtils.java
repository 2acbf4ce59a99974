/*
 * Reads single top-level fields out of server replies. Every reader goes through getField, so bad
 * JSON, a non-object reply, a missing key and a JSON null all behave the same. getSuccessData
 * returns nested parts as JSON text, so they can be read again in the same way.
 */
package com.quaravel.haitao.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 解析服务器回复 {"code":0,"desc":"success","data":...}
 */
public class JsonUtils {

	private static JsonElement getField(String json, String key) {
		try {
			JsonElement root = JsonParser.parseString(json);
			if (!root.isJsonObject()) {
				return null;
			}
			JsonObject object = root.getAsJsonObject();
			JsonElement element = object.get(key);
			if (element == null || element.isJsonNull()) {
				return null;
			}
			return element;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The field as an int, -1 when missing or not a number.
	 */
	public static int getSuccessCode(String json, String key) {
		JsonElement element = getField(json, key);
		if (element == null || !element.isJsonPrimitive()) {
			return -1;
		}
		try {
			// Accepts a number or a numeric string: 0 and " 7 " give 0 and 7, while true or 1.5
			// give -1.
			return Integer.parseInt(element.getAsString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The field as text: an object or array as its JSON text, a string or number as its text, a
	 * missing key as "".
	 */
	public static String getSuccessData(String json, String key) {
		JsonElement element = getField(json, key);
		if (element == null) {
			return "";
		}
		// A string comes back without its quotes, so "uname":"a" gives a.
		if (element.isJsonPrimitive()) {
			return element.getAsString();
		}
		return element.toString();
	}

	public static String getFiledData(String json, String key) {
		return getSuccessData(json, key);
	}
}
