/*
 * Stops the settled bets action-bar progress indicator when run; the activity posts it to the UI
 * thread on the first counted timeout.
 */
package com.brabetor.android.screen.misc;

class SettledBetsProgressRunnable implements Runnable {

    final SettledBetsActivity activity;

    SettledBetsProgressRunnable(SettledBetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarInActionBar(false);
    }
}
