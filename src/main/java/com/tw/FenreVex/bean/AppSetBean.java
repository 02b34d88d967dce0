package com.tw.FenreVex.bean;

/**
 * The channel settings of the TW app id last loaded by Tools.getAppSetBean.
 */
public class AppSetBean {
	public static String channelId;
	public static String channelAppId;
	public static String channelAppKey;

	public static String getChannelId() {
		return channelId;
	}

	public static String getChannelAppId() {
		return channelAppId;
	}

	public static String getChannelAppKey() {
		return channelAppKey;
	}
}
