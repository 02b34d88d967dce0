package com.testin.agent.e;

import android.content.Context;
import android.os.Build;

import com.testin.agent.b.c;
import com.testin.agent.c.n;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The entry data of reports, and keeping reports that could not be sent.
 */
public class a {

	/** Keeps report on the device, to go with the next one sent. */
	public static void a(Context context, com.testin.agent.b.a report) {
		n entry = new n();
		if (report.c() == 11) {
			entry.a("exception");
			entry.b(b(report));
		} else {
			entry.a("submit");
			entry.b(a(report));
		}
		new c(context).a(entry);
	}

	/** Data of a submitted report: its message. */
	public static JSONObject a(com.testin.agent.b.a report) {
		return data(report, "msg");
	}

	/** Data of a crash: its stack trace. */
	public static JSONObject b(com.testin.agent.b.a report) {
		return data(report, "et");
	}

	private static JSONObject data(com.testin.agent.b.a report, String messageKey) {
		JSONObject data = new JSONObject();
		try {
			data.put(messageKey, report.message);
			data.put("cls", report.executeClass);
			data.put("time", report.time);
			data.put("pkg", report.context.getPackageName());
			data.put("model", Build.MODEL);
			data.put("os", Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
