/*
 * The contract each channel class fulfils; TwOnlineSDK hands every call to the channel of this
 * build.
 */
package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;

/**
 * TwOnlineSDK keeps one instance of this in a static field and forwards each facade call to it.
 */
public abstract class PayInterFace {

	/**
	 * TwOnlineSDK only calls the five-argument form below.
	 */
	public abstract void initSDK(Context activity, String APPID, boolean isLandScape, TWCallback callback);

	/**
	 * The channel uses specialCallback to raise the events it starts on its own: logout, account
	 * switch and others.
	 */
	public abstract void initSDK(Context activity, String APPID, boolean isLandScape, TWCallback callback, ChannelSpecialCallback specialCallback);

	public abstract void channelSpecialCallback(Context activity, ChannelSpecialCallback specialCallback);

	public abstract void loginSDK(Context activity, TWCallback callback);

	/**
	 * Each exist method tells the game whether the matching open method applies to this channel,
	 * and TwOnlineSDK passes the answer back unchanged.
	 */
	public abstract boolean existUserCenter();

	public abstract void openUserCenter(Context activity, TWCallback callback);

	public abstract boolean existBbs();

	public abstract void openBbs(Context activity, TWCallback callback);

	public abstract boolean existFloatingWindow();

	public abstract void openFloatingWindow(Context activity, TWCallback callback);

	/**
	 * The intent carries the order as its extras.
	 */
	public abstract void pay(Context activity, Intent intent, TWCallback callback);

	public abstract boolean existLogoutAccount();

	public abstract void logoutAccount(Context activity, TWCallback callback);

	public abstract boolean existDestroySDKWindow();

	public abstract void destroySDK(Context activity, TWCallback callback);

	public abstract void redeemGiftPack(Context activity, Intent intent, TWCallback callback);

	/**
	 * TwOnlineSDK always forwards onCreate, but the other lifecycle hooks only after its initSDK
	 * has run.
	 */
	public abstract void onCreate(Context context);

	public abstract void onStart(Context context);

	public abstract void onRestart(Context context);

	public abstract void onPause(Context context);

	public abstract void onResume(Context context);

	public abstract void onStop(Context context);

	public abstract void onDestroy(Context context);

	/** A channel that needs new intents or activity results overrides these. */
	public void onNewIntent(Context context, Intent intent) {
	}

	/**
	 * Like onNewIntent, this is empty by default, so a channel that ignores activity results need
	 * not override it.
	 */
	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
	}
}
