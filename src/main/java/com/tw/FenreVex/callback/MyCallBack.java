package com.tw.FenreVex.callback;

/**
 * Receives the TW server's reply text, or null when there is none, on the main thread.
 */
public interface MyCallBack {
	void responseData(Object object);
}
