/*
 * Checks whether a network is connected and builds crash server URLs from the manifest's
 * TESTIN_SERVER meta-data.
 */
package com.testin.agent.e;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.a.h;

/**
 * The network and the crash server's address (meta-data TESTIN_SERVER of the manifest).
 */
public class c {

	public static boolean a(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String a(String path) {
		try {
			// The path is appended to the meta-data value. This relies on h.b having been set by
			// TestinAgent.init, and a failed lookup, such as an app with no meta-data, returns
			// null.
			return h.b.getPackageManager().getApplicationInfo(h.b.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("TESTIN_SERVER") + path;
		} catch (Exception e) {
			return null;
		}
	}
}
