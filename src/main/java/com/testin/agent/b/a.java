package com.testin.agent.b;

import android.content.Context;

import com.testin.agent.e.g;

/**
 * One report: type 0 is a crash, any other type a report the app submits.
 */
public class a {
	public final Context context;
	public final int type;
	public final String message;
	public final String executeClass;
	public final long time;

	public a(Context context, int type, String message, String executeClass) {
		this.context = context;
		this.type = type;
		this.message = message;
		this.executeClass = executeClass;
		this.time = g.time;
	}

	/** The report's kind: 11 for a crash ("exception"), 10 for a submitted report ("submit"). */
	public int c() {
		return type == 0 ? 11 : 10;
	}
}
