/*
 * Entry point of the crash agent: init makes CrashHandler the default uncaught exception
 * handler, so crashes go to the crash server (or are kept on the device until they can).
 */
package com.testin.agent;

import android.content.Context;

import com.testin.agent.a.CrashHandler;
import com.testin.agent.a.h;

public class TestinAgent {
	/** When on, the agent logs each report it sends and the server's reply. */
	public static boolean localDebug = false;

	public static void init(Context context) {
		h.b = context.getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(h.b));
	}

	public static void setLocalDebug(boolean debug) {
		localDebug = debug;
	}
}
