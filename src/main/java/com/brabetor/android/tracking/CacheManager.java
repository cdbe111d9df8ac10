package com.brabetor.android.tracking;

import android.content.Context;

/**
 * Holds the two analytics session managers of the application: the page-view/event tracker
 * (DataCache) and the event logger (BetCache). Both are plain stand-ins: the analytics services
 * are not part of this build, so they accept the calls and only log them.
 */
public class CacheManager {

	private static Context appContext;
	private static DataCache googleAnalyticsSessionManager;
	private static BetCache capptainSessionManager;

	/**
	 * Creates both session managers on the first call; later calls keep them.
	 */
	public static synchronized void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			googleAnalyticsSessionManager = new DataCache();
			capptainSessionManager = new BetCache();
		}
	}

	public static DataCache getGoogleAnalyticsSessionManager() {
		return googleAnalyticsSessionManager;
	}

	public static BetCache getCapptainSessionManager() {
		return capptainSessionManager;
	}

	/** The page-view and event tracker. */
	public static DataCache getTracker() {
		return googleAnalyticsSessionManager;
	}

	/** The event and property logger. */
	public static BetCache getEventLogger() {
		return capptainSessionManager;
	}
}
