/*
 * When run, rebuilds the activity's bet radar tabs from its commentsLoaded and statsLoaded flags;
 * does nothing while listView is null.
 */
package com.brabetor.android.screen.live;

class CompetitionRefreshRunnable implements Runnable {

    final LiveMatchActivity activity;

    CompetitionRefreshRunnable(LiveMatchActivity activity) {
        this.activity = activity;
    }

	public void run() {
		if (activity.listView != null) {
            activity.setupBetRadarTabs(activity.commentsLoaded, activity.statsLoaded);
		}
	}

}
