// Stand-in for Gotye's voice and chat API (a service, not here): keeps and logs what it is given.
package com.gotye.api;

import android.content.Context;

public class GotyeAPI {
	private static final GotyeAPI instance = new GotyeAPI();
	/** The app key init was given. */
	public String appKey;

	public static GotyeAPI getInstance() {
		return instance;
	}

	public int init(Context context, String appKey, int packageType) {
		this.appKey = appKey;
		System.out.println("[gotye] init " + appKey + " " + packageType);
		return 0;
	}
}
