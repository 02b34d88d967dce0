package com.tw.FenreVex.callback;

/**
 * Receives every TW SDK result: the event number (1 init, 2 login, 3 pay, 4 exit, 6 user center,
 * 7 forum, 13 logout) and the result as JSON text.
 */
public interface TWCallback {
	void responseData(int payEvent, String resultData);
}
