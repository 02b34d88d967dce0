package com.testin.agent.e;

import android.content.Context;

/**
 * Facts of the app that go with each report.
 */
public class d {

	/** The app's version code. */
	public static int f(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
