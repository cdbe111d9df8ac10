/*
 * Runnable that, when run, asks the competition-phase markets activity to show its no-data footer,
 * and holds nothing but that activity.
 */
package com.brabetor.android.screen.markets;

class ActivityUpdateRunnable implements Runnable {
    final CompetitionPhaseMarketsActivity activity;

    ActivityUpdateRunnable(CompetitionPhaseMarketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNoDataFooter();
    }
}
