// Stand-in for TalkingData's game analytics (a service, not here): keeps and logs what it is given.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataGA {
	/** Everything TalkingData was given, one line each. */
	public static final List<String> records = new CopyOnWriteArrayList<String>();

	static void record(String what) {
		System.out.println("[talkingdata] " + what);
		records.add(what);
	}

	public static void init(Context context, String appId, String channel) {
		record("init " + appId + " " + channel);
	}

	public static void onPause(Activity activity) {
		record("pause");
	}

	public static void onResume(Activity activity) {
		record("resume");
	}

	public static void onEvent(String event, Map<String, Object> data) {
		record("event " + event + " " + data);
	}
}
