/*
 * When run, rebuilds the bet radar tabs from the activity's commentsLoaded and statsLoaded flags,
 * unless listView is null.
 */
package com.brabetor.android.screen.live;

class DelayedRefreshRunnable implements Runnable {

    final LiveMatchActivity activity;

    DelayedRefreshRunnable(LiveMatchActivity activity) {
        this.activity = activity;
    }

	public void run() {
		if (activity.listView != null) {
            activity.setupBetRadarTabs(activity.commentsLoaded, activity.statsLoaded);
		}
	}

}
