package com.testin.agent.e;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.a.h;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Wifi state, the time stamp of the report being made, and stack trace text.
 */
public class g {
	public static long time;

	public static boolean i() {
		ConnectivityManager cm = (ConnectivityManager) h.b.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Stamps the report being made with t, or with now when t is null. */
	public static void a(Long t) {
		time = t != null ? t : System.currentTimeMillis();
	}

	public static String a(Throwable ex) {
		StringWriter text = new StringWriter();
		ex.printStackTrace(new PrintWriter(text));
		return text.toString();
	}
}
