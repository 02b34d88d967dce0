/*
 * Plain HTTP GET used for the launch report.
 */
package com.alnelor.lme;

import android.util.Log;

import com.tw.FenreVex.tools.Tools;

import java.net.HttpURLConnection;
import java.net.URL;

public class HRGHttpRequest {

	/**
	 * GETs url?param and returns the reply text, or "" when the request fails.
	 */
	public static String sendGet(String url, String param) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + param).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			return new String(Tools.read(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Log.e("sdkSendMsg", "GET " + url + " failed", e);
			return "";
		}
	}
}
