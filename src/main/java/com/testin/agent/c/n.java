package com.testin.agent.c;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry sent to the crash server: {"type": kind, "data": report data}.
 */
public class n {
	private final JSONObject entry;

	public n() {
		this(new JSONObject());
	}

	public n(JSONObject entry) {
		this.entry = entry;
	}

	public void a(String type) {
		put("type", type);
	}

	public void b(JSONObject data) {
		put("data", data);
	}

	public JSONObject a() {
		return entry;
	}

	private void put(String key, Object value) {
		try {
			entry.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
