/*
 * Plain HTTP GET used for the launch report.
 */
package com.alnelor.lme;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			Log.e("sdkSendMsg", "GET " + url + " failed", e);
			return "";
		}
	}
}
