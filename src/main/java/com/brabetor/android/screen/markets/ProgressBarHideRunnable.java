/*
 * Turns off the activity's action-bar progress indicator when run.
 */
package com.brabetor.android.screen.markets;

class ProgressBarHideRunnable implements Runnable {
    final CompetitionPhaseMarketsActivity activity;

    ProgressBarHideRunnable(CompetitionPhaseMarketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);

    }
}
