// Stand-in for the Baidu game SDK's ad page (ad service, not here): a run closes it with close().
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	/** The ad page last made, which a run may close. */
	public static ActivityAdPage current;
	private final Listener listener;

	public ActivityAdPage(Activity activity, Listener listener) {
		this.listener = listener;
		current = this;
	}

	/** The player closes the ad page. */
	public void close() {
		listener.onClose();
	}

	public void onPause() {
		BDGameSDK.log("ad page paused");
	}

	public void onResume() {
		BDGameSDK.log("ad page resumed");
	}

	public void onStop() {
		BDGameSDK.log("ad page stopped");
	}

	public void onDestroy() {
		BDGameSDK.log("ad page destroyed");
	}
}
