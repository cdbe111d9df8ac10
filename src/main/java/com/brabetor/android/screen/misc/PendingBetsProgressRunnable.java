/*
 * Hides the pending bets screen's action-bar progress indicator when run, as a Runnable for
 * deferred execution.
 */
package com.brabetor.android.screen.misc;

class PendingBetsProgressRunnable implements Runnable {

    final PendingBetsActivity activity;

    PendingBetsProgressRunnable(PendingBetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);
    }
}
