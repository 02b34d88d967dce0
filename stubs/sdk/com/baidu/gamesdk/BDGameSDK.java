/*
 * Stand-in for the Baidu game SDK (sign-in and billing service, not here). Init checks its
 * setting; login signs in the account a run names with setAccount (none named: cancel, -20);
 * pay always answers unpaid (-31); the session-expiry and account-switch listeners are fired by
 * a run with expireSession() and switchAccount(name), as the SDK's own screens would.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	private static String account;
	private static String loginUid;
	private static String accessToken;
	private static boolean paid = false;
	private static boolean floatViewShown;
	private static IResponse<Void> sessionInvalidListener;
	private static IResponse<Void> changeAccountListener;

	static void log(String what) {
		System.out.println("[baidu] " + what);
	}

	/** The account the player signs in with at the next login; null: the player cancels. */
	public static void setAccount(String name) {
		account = name;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		boolean ok = setting.appId > 0 && setting.appKey != null && !setting.appKey.isEmpty()
				&& setting.domain != null && setting.orientation != null;
		log("init app " + setting.appId + (ok ? " ok" : " refused"));
		response.onResponse(ok ? 0 : -10, ok ? "init ok" : "bad setting", null);
	}

	public static void login(IResponse<Void> response) {
		if (account == null) {
			log("login cancelled");
			response.onResponse(-20, "cancelled", null);
			return;
		}
		signIn();
		log("login " + account + " uid " + loginUid);
		response.onResponse(0, "login ok", null);
	}

	/** An account with no name gets no session token. */
	private static void signIn() {
		loginUid = String.valueOf(account.hashCode() & 0x7fffffff);
		accessToken = account.isEmpty() ? "" : UUID.randomUUID().toString();
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void logout() {
		log("logout " + account);
		loginUid = null;
		accessToken = null;
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		log("pay " + order + (paid ? " paid" : " unpaid"));
		response.onResponse(paid ? 0 : -31, paid ? "paid" : "unpaid", order);
	}

	public static void gameExit(Context context, OnGameExitListener listener) {
		log("game exit");
		listener.onGameExit();
	}

	public static void showFloatView(Activity activity) {
		floatViewShown = true;
		log("float view shown");
	}

	public static boolean isFloatViewShown() {
		return floatViewShown;
	}

	public static void closeFloatView(Activity activity) {
		floatViewShown = false;
	}

	public static void destroy() {
		log("destroy");
	}

	public static void onPause(Activity activity) {
		log("pause");
	}

	public static void onResume(Activity activity) {
		log("resume");
	}

	public static void getAnnouncementInfo(Activity activity) {
		log("announcements asked");
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	/** The session of the signed-in account runs out. */
	public static void expireSession() {
		loginUid = null;
		accessToken = null;
		sessionInvalidListener.onResponse(0, "session expired", null);
	}

	/** The player switches to account name in the float window; null: the player cancels. */
	public static void switchAccount(String name) {
		if (name == null) {
			changeAccountListener.onResponse(-20, "cancelled", null);
			return;
		}
		account = name;
		signIn();
		log("switched to " + name);
		changeAccountListener.onResponse(0, "switched", null);
	}
}
