/*
 * Attaches the activity's progress view to its list as a non-selectable footer with no data object
 * when run.
 */
package com.brabetor.android.screen.live;

class PhaseFooterAddRunnable implements Runnable {

    final CompetitionPhaseLiveActivity activity;

    PhaseFooterAddRunnable(CompetitionPhaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.addFooterView(activity.progressView, null, false);
    }
}
