/*
 * Sends one batch of crash entries to the crash server as a JSON POST and returns the reply text;
 * both the body and the reply are logged only when TestinAgent.localDebug is on.
 */
package com.testin.agent.a;

import android.util.Log;

import com.testin.agent.TestinAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Sends to the crash server.
 */
public class k {

	/**
	 * POSTs {"ac": type, "eid": eid, "data": entries} to url and returns the reply text, or null
	 * when there is none.
	 */
	public static String a(String url, String entries, String type, int eid) {
		try {
			// Because entries is a String, it goes in under data as an escaped JSON string and not
			// as a nested array.
			String body = new JSONObject().put("ac", type).put("eid", eid).put("data", entries).toString();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// An HTTP error status makes getInputStream throw, so that reply ends in the catch and
			// the method returns null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			if (TestinAgent.localDebug) {
				Log.d("testin", "sent " + body + " reply " + reply);
			}
			return reply.toString("UTF-8");
		} catch (Exception e) {
			if (TestinAgent.localDebug) {
				Log.d("testin", "send to " + url + " failed: " + e);
			}
			return null;
		}
	}
}
