// Stand-in for the Baidu game SDK (sign-in and billing service, not here): exit listener.
package com.baidu.gamesdk;

public interface OnGameExitListener {
	void onGameExit();
}
