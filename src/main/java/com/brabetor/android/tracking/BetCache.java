package com.brabetor.android.tracking;

import android.os.Bundle;

import com.motwin.android.log.Logger;

/**
 * Event and property logger session (stand-in: accepts the calls and logs them). Every screen
 * starts it in onCreate and stops it in onDestroy.
 */
public class BetCache {

	private static final String TAG = "EventLogger";

	private int sessionCount;

	public synchronized void start() {
		sessionCount++;
	}

	public synchronized void stop() {
		if (sessionCount > 0) {
			sessionCount--;
		}
	}

	public void logEvent(String name, Bundle extras) {
		Logger.d(TAG, "logEvent %s %s", name, extras);
	}

	public void logProperties(Bundle properties) {
		Logger.d(TAG, "logProperties %s", properties);
	}
}
