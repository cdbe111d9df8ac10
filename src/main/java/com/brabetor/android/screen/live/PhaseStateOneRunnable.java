/*
 * Calls the activity's showNoDataMessage with state 1 when run; PhaseStateZeroRunnable passes 0
 * instead.
 */
package com.brabetor.android.screen.live;

class PhaseStateOneRunnable implements Runnable {

    final CompetitionPhaseLiveActivity activity;

    PhaseStateOneRunnable(CompetitionPhaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	activity.showNoDataMessage(1);
    }
}
