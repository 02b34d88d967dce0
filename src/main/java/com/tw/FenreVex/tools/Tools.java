/*
 * Shared helpers of the TW SDK: the channel settings shipped in assets/twsdk_setting.json (which
 * also name the TW server), JSON of beans, toasts, and requests to the TW server.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Tools {
	private static final String SETTING_FILE = "twsdk_setting.json";
	private static String serverUrl;

	/**
	 * Loads the channel settings of the TW app id appId into AppSetBean; an unknown id leaves
	 * them null.
	 */
	public static void getAppSetBean(Context context, String appId) {
		try {
			JSONObject setting = new JSONObject(new String(read(context.getAssets().open(SETTING_FILE)), "UTF-8"));
			serverUrl = setting.getString("server");
			JSONObject app = setting.getJSONObject("apps").optJSONObject(appId);
			if (app == null) {
				app = new JSONObject();
			}
			AppSetBean.channelId = app.optString("channelId", null);
			AppSetBean.channelAppId = app.optString("channelAppId", null);
			AppSetBean.channelAppKey = app.optString("channelAppKey", null);
		} catch (Exception e) {
			Log.e("TwOnlineSDK", "cannot read " + SETTING_FILE, e);
		}
	}

	/** The bean's public instance fields as a JSON object text. */
	public static String ToJson(Object bean) {
		JSONObject obj = new JSONObject();
		try {
			for (Field field : bean.getClass().getFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					obj.put(field.getName(), field.get(bean));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * POSTs body to the TW server at path off the main thread; the reply text, or null when there
	 * is none, goes to callback (if any) on the main thread.
	 */
	public static void request(final String path, final JSONObject body, final MyCallBack callback) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String reply = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.toString().getBytes("UTF-8"));
					out.close();
					reply = new String(read(conn.getInputStream()), "UTF-8");
				} catch (Exception e) {
					Log.e("TwOnlineSDK", "no reply from " + path + ": " + e);
				}
				final String result = reply;
				if (callback != null) {
					mainHandler.post(new Runnable() {
						public void run() {
							callback.responseData(result);
						}
					});
				}
			}
		}).start();
	}

	/** All of in, which is then closed. */
	public static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
