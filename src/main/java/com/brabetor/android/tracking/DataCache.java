package com.brabetor.android.tracking;

import com.motwin.android.log.Logger;

/**
 * Page-view and event tracker session (stand-in: accepts the calls and logs them). Every screen
 * starts it in onCreate and stops it in onDestroy.
 */
public class DataCache {

	private static final String TAG = "Tracker";

	private int sessionCount;

	public synchronized void start() {
		sessionCount++;
	}

	public synchronized void stop() {
		if (sessionCount > 0) {
			sessionCount--;
		}
	}

	public void trackPageView(String page) {
		Logger.d(TAG, "trackPageView %s", page);
	}

	public void trackEvent(String category, String action, String label, long value) {
		Logger.d(TAG, "trackEvent %s %s %s %s", category, action, label, value);
	}
}
