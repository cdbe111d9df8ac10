/*
 * Calls the activity's showNoDataMessage with state 0 when run; PhaseStateOneRunnable passes 1
 * instead.
 */
package com.brabetor.android.screen.live;

class PhaseStateZeroRunnable implements Runnable {

    final CompetitionPhaseLiveActivity activity;

    PhaseStateZeroRunnable(CompetitionPhaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	activity.showNoDataMessage(0);
    }
}
