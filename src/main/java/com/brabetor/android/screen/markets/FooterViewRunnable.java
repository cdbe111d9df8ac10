/*
 * Adds the activity's continuous-query view to its list as a footer with no data that cannot be
 * selected, each time it runs.
 */
package com.brabetor.android.screen.markets;

class FooterViewRunnable implements Runnable {
    final CompetitionPhaseMarketsActivity activity;

    FooterViewRunnable(CompetitionPhaseMarketsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
    activity.listView.addFooterView(activity.mContinuousQueryView, null, false);

    }
}
