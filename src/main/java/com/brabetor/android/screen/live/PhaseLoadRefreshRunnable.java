/*
 * Calls setLiveGroupVisible with the position captured at construction and true; PhaseLoadRunnable
 * makes the same call with false.
 */
package com.brabetor.android.screen.live;

class PhaseLoadRefreshRunnable implements Runnable {

    final CompetitionPhaseLiveActivity activity;
    private final int position;

    PhaseLoadRefreshRunnable(CompetitionPhaseLiveActivity activity,
                             int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.setLiveGroupVisible(position, true);
    }
}
