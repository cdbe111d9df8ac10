/*
 * Turns off the action bar progress indicator of the competition phase activity when run.
 */
package com.brabetor.android.screen.live;

class ProgressBarHideRunnable implements Runnable {

    final CompetitionPhaseLiveActivity activity;

    ProgressBarHideRunnable(CompetitionPhaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);
    }
}
