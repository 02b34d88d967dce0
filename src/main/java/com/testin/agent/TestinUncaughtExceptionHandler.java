package com.testin.agent;

/**
 * Set as CrashHandler.testinHandler, it is called in place of the default handler once a crash
 * has been reported.
 */
public interface TestinUncaughtExceptionHandler {
	void testinUncaughtException();
}
