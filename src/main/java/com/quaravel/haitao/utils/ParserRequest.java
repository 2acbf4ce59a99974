/*
 * Turns a grouped list reply, such as cities or shop types, into section labels, per-section lists
 * and one flat list without repeats.
 */
package com.quaravel.haitao.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaravel.haitao.core.MyGsonBuilder;
import com.quaravel.haitao.models.City;
import com.quaravel.haitao.models.juba.activity.ShopType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 解析分组列表
 */
public class ParserRequest {

	/**
	 * data is a JSON object keyed by section label, such as {"$":[...],"B":[...]}. The result holds
	 * "citytype" (the keys in order), "cityList" (one list per key) and "allcitys" (every item in
	 * order, once). An item with "city_id" becomes a City, one with "type_id" a ShopType.
	 */
	public static Map<String, Object> ParsCitys(String data) {
		Gson gson = new MyGsonBuilder().createGson();
		List<String> citytype = new ArrayList<String>();
		List<List<Object>> cityList = new ArrayList<List<Object>>();
		List<Object> allcitys = new ArrayList<Object>();
		// JSON text of the items already in allcitys; repeats are matched by identical text, so
		// the same item with its fields in another order counts twice.
		Set<String> seen = new HashSet<String>();

		// data must be a JSON object whose values are arrays of objects, or this throws; sections
		// keep the reply's key order.
		JsonObject root = JsonParser.parseString(data).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
			citytype.add(entry.getKey());
			List<Object> section = new ArrayList<Object>();
			for (JsonElement element : entry.getValue().getAsJsonArray()) {
				JsonObject item = element.getAsJsonObject();
				Object model = null;
				if (item.has("city_id")) {
					model = gson.fromJson(item, City.class);
				} else if (item.has("type_id")) {
					model = gson.fromJson(item, ShopType.class);
				}
				// Items with neither key are dropped; e.g. {"A":[city1,{"x":1}],"B":[city1]} gives
				// citytype [A,B], cityList [[city1],[city1]] and allcitys [city1].
				if (model != null) {
					section.add(model);
					if (seen.add(item.toString())) allcitys.add(model);
				}
			}
			// Added even when empty, so index i of cityList always belongs to index i of citytype.
			cityList.add(section);
		}

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("citytype", citytype);
		map.put("cityList", cityList);
		map.put("allcitys", allcitys);
		return map;
	}
}
