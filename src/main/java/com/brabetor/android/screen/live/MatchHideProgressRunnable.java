/*
 * When run, turns off the action bar progress indicator of the held LiveMatchActivity.
 */
package com.brabetor.android.screen.live;

/**
 * Progress bar hider task.
 *
 */
class MatchHideProgressRunnable implements Runnable {

    final LiveMatchActivity activity;

    MatchHideProgressRunnable(LiveMatchActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.setProgressBarInActionBar(false);
    }

}
