/*
 * Turns the SDK's JSON results into string maps.
 */
package com.alnelor.lme;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HRGJsonParser {

	/**
	 * The fields of a JSON object as strings; a text that is no JSON object gives an empty map.
	 */
	public static Map<String, String> toMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject obj = new JSONObject(json);
			for (Iterator<String> keys = obj.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, obj.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
