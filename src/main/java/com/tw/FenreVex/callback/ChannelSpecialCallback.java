package com.tw.FenreVex.callback;

/**
 * Receives the events a channel raises on its own: logout (session expiry), account switch from
 * the channel's float window, and others such as the ad page closing (9).
 */
public interface ChannelSpecialCallback {
	void logoutAccount(int eventCode, String resultData);

	void switchAccount(int eventCode, String resultData);

	void otherHandler(int eventCode, String resultData);
}
