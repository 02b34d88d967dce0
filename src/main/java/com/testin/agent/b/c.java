package com.testin.agent.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.c.n;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The reports kept on the device until they can be sent, newest last. An index below zero
 * counts from the end, so -1 is the entry b() returns.
 */
public class c {
	private final SharedPreferences prefs;

	public c(Context context) {
		prefs = context.getSharedPreferences("testin_kept", Context.MODE_PRIVATE);
	}

	/** The newest kept entry, or null when none is kept. */
	public n b() {
		JSONArray kept = kept();
		return kept.length() == 0 ? null : new n(kept.optJSONObject(kept.length() - 1));
	}

	/** Keeps entry. */
	public void a(n entry) {
		JSONArray kept = kept();
		kept.put(entry.a());
		save(kept);
	}

	/** Drops entry i, once it has been sent. */
	public void a(int i) {
		JSONArray kept = kept();
		if (kept.length() > 0) {
			kept.remove(index(kept, i));
			save(kept);
		}
	}

	/** Entry i was refused: it goes to the front, so the next report takes another one first. */
	public void b(int i) {
		JSONArray kept = kept();
		if (kept.length() > 0) {
			JSONArray moved = new JSONArray().put(kept.remove(index(kept, i)));
			for (int j = 0; j < kept.length(); j++) {
				moved.put(kept.opt(j));
			}
			save(moved);
		}
	}

	private static int index(JSONArray kept, int i) {
		return i < 0 ? kept.length() + i : i;
	}

	private JSONArray kept() {
		try {
			return new JSONArray(prefs.getString("kept", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private void save(JSONArray kept) {
		prefs.edit().putString("kept", kept.toString()).commit();
	}
}
