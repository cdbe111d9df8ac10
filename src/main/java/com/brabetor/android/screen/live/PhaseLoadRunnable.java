/*
 * Calls setLiveGroupVisible with the position captured at construction and false, where
 * PhaseLoadRefreshRunnable passes true.
 */
package com.brabetor.android.screen.live;

class PhaseLoadRunnable implements Runnable {

    final CompetitionPhaseLiveActivity activity;
    private final int position;

    PhaseLoadRunnable(CompetitionPhaseLiveActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.setLiveGroupVisible(position, false);
    }
}
