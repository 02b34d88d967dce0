package com.testin.agent.a;

import android.content.Context;

/**
 * The agent's settings (a) and application context (b).
 */
public class h {
	public static h a = new h();
	public static Context b;

	private boolean reportOnlyWifi = false;

	public boolean isReportOnlyWifi() {
		return reportOnlyWifi;
	}
}
