/*
 * The static facade the game's activity calls. Each call goes to the channel class of this
 * build, PayToolBaidu.
 */
package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tw.FenreVex.SdkBaidu.PayToolBaidu;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class TwOnlineSDK {
	/**
	 * This is the single channel instance of this build, created with the class. Every facade call
	 * below goes to it, so choosing another channel means changing only this line.
	 */
	private static PayInterFace payTool = new PayToolBaidu();
	/**
	 * The channel's lifecycle hooks expect init to have run; the activity's first onStart and
	 * onResume come before its posted initSDK, so they are not handed on.
	 */
	private static boolean inited = false;

	/**
	 * onCreate is handed on whether or not initSDK has run, unlike the other lifecycle hooks
	 * below.
	 */
	public static void onCreate(Context context) {
		payTool.onCreate(context);
	}

	public static void initSDK(Context activity, String APPID, boolean isLandScape, TWCallback callback, ChannelSpecialCallback specialCallback) {
		// The flag is set before the channel's init is called, so lifecycle hooks are forwarded
		// from here on even if the channel's init fails or answers later.
		inited = true;
		payTool.initSDK(activity, APPID, isLandScape, callback, specialCallback);
	}

	/**
	 * Login, pay and the exist and open calls are not checked against inited, so calling them
	 * before initSDK leaves the outcome to the channel.
	 */
	public static void loginSDK(Context activity, TWCallback callback) {
		payTool.loginSDK(activity, callback);
	}

	public static void pay(Context activity, Intent intent, TWCallback callback) {
		payTool.pay(activity, intent, callback);
	}

	public static boolean existFloatingWindow() {
		return payTool.existFloatingWindow();
	}

	public static void openFloatingWindow(Context activity, TWCallback callback) {
		payTool.openFloatingWindow(activity, callback);
	}

	public static boolean existUserCenter() {
		return payTool.existUserCenter();
	}

	public static void openUserCenter(Context activity, TWCallback callback) {
		payTool.openUserCenter(activity, callback);
	}

	public static boolean existBbs() {
		return payTool.existBbs();
	}

	public static void openBbs(Context activity, TWCallback callback) {
		payTool.openBbs(activity, callback);
	}

	public static boolean existLogoutAccount() {
		return payTool.existLogoutAccount();
	}

	public static void logoutAccount(Context activity, TWCallback callback) {
		payTool.logoutAccount(activity, callback);
	}

	public static boolean existDestroySDKWindow() {
		return payTool.existDestroySDKWindow();
	}

	public static void destroySDK(Context activity, TWCallback callback) {
		payTool.destroySDK(activity, callback);
	}

	/**
	 * Sends the role extras of intent to the TW server; the reply reaches callback under
	 * PayKey.SendUserInfoKey.
	 */
	public static void sendUserInfo(Context activity, Intent intent, final TWCallback callback) {
		JSONObject info = new JSONObject();
		try {
			// The intent must carry extras: otherwise getExtras returns null, and the
			// NullPointerException from the loop is not caught by the JSONException catch.
			Bundle extras = intent.getExtras();
			for (String key : extras.keySet()) {
				// Every extra is read with getString, so an extra stored as a number or another
				// type reads as null, and JSONObject then drops that key.
				info.put(key, extras.getString(key));
			}
			// channelId comes from AppSetBean, so Tools.getAppSetBean must have loaded the
			// settings first; otherwise the value is null and the key is left out.
			info.put("channelId", AppSetBean.getChannelId());
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON failure drops the report without ever calling callback.
			return;
		}
		// The POST runs on a worker thread, and its reply reaches the main thread later, after
		// this method has returned.
		Tools.request("/role", info, new MyCallBack() {
			@Override
			public void responseData(Object object) {
				// A missing reply reaches the game as null text, not as an empty string.
				callback.responseData(PayKey.SendUserInfoKey, object == null ? null : object.toString());
			}
		});
	}

	/**
	 * Before initSDK, this hook and the ones below are dropped, for example the activity's first
	 * onStart and onResume.
	 */
	public static void onStart(Context context) {
		if (inited) {
			payTool.onStart(context);
		}
	}

	public static void onRestart(Context context) {
		if (inited) {
			payTool.onRestart(context);
		}
	}

	public static void onPause(Context context) {
		if (inited) {
			payTool.onPause(context);
		}
	}

	public static void onResume(Context context) {
		if (inited) {
			payTool.onResume(context);
		}
	}

	public static void onStop(Context context) {
		if (inited) {
			payTool.onStop(context);
		}
	}

	public static void onDestroy(Context context) {
		if (inited) {
			payTool.onDestroy(context);
		}
	}

	public static void onNewIntent(Context context, Intent intent) {
		if (inited) {
			payTool.onNewIntent(context, intent);
		}
	}

	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		if (inited) {
			payTool.onActivityResult(context, requestCode, resultCode, data);
		}
	}
}
