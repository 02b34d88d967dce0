/*
 * Builds the JSON results of the channel classes and hands them to the game's callbacks under
 * the event numbers TWSDK switches on.
 */
package com.tw.FenreVex.tools;

import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CallBackUtil {
	/**
	 * These are the payEvent values handed to the callbacks. LOGIN is also the event code for an
	 * account switch.
	 */
	public static final int INIT = 1, LOGIN = 2, PAY = 3, DESTROY = 4, USER_CENTER = 6, BBS = 7, FLOAT = 8, LOGOUT = 13;

	/**
	 * code is passed through as given. Each method here only builds the JSON text and calls the
	 * callback on the caller's thread.
	 */
	public static void initCallBack(String code, String channelId, TWCallback callback) {
		callback.responseData(INIT, json("code", code, "channelId", channelId));
	}

	public static void loginCallBack(String code, String userId, String channelId, String loginToken, String userName, TWCallback callback) {
		callback.responseData(LOGIN, loginJson(code, userId, channelId, loginToken, userName));
	}

	/** An account switch: the new login goes to switchAccount. */
	public static void loginCallBack(String code, String userId, String channelId, String loginToken, String userName, ChannelSpecialCallback callback) {
		// This carries the same fields as a login result but goes to switchAccount with event code
		// LOGIN (2), so the game tells a switch from a login by which method is called.
		callback.switchAccount(LOGIN, loginJson(code, userId, channelId, loginToken, userName));
	}

	public static void payCallBack(String code, String userId, String channelId, String orderId, TWCallback callback) {
		callback.responseData(PAY, json("code", code, "userId", userId, "channelId", channelId, "orderId", orderId));
	}

	public static void logoutCallBack(String code, TWCallback callback) {
		callback.responseData(LOGOUT, json("code", code));
	}

	public static void destroyCallBack(String code, TWCallback callback) {
		callback.responseData(DESTROY, json("code", code));
	}

	public static void openUserCenterCallBack(String code, TWCallback callback) {
		callback.responseData(USER_CENTER, json("code", code));
	}

	public static void openBbsCallBack(String code, TWCallback callback) {
		callback.responseData(BBS, json("code", code));
	}

	public static void openFloatCallBack(String code, TWCallback callback) {
		callback.responseData(FLOAT, json("code", code));
	}

	private static String loginJson(String code, String userId, String channelId, String loginToken, String userName) {
		// The channel's login token is written under the key sessionId, not loginToken.
		return json("code", code, "userId", userId, "channelId", channelId, "sessionId", loginToken, "userName", userName);
	}

	/** Pairs of key and value; a null value leaves its key out. */
	private static String json(String... pairs) {
		JSONObject obj = new JSONObject();
		try {
			// Callers pass keys and values alternately in an even count; for example, json("code",
			// "0") gives {"code":"0"}.
			for (int i = 0; i < pairs.length; i += 2) {
				// JSONObject.put with a null value removes the key, so a null userId leaves userId
				// out instead of writing null.
				obj.put(pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
