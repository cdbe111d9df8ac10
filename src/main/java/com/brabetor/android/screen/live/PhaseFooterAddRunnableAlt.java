/*
 * Attaches the activity's progress view to its list as a non-selectable footer, the same call
 * PhaseFooterAddRunnable makes.
 */
package com.brabetor.android.screen.live;

class PhaseFooterAddRunnableAlt implements Runnable {

    final CompetitionPhaseLiveActivity activity;

    PhaseFooterAddRunnableAlt(CompetitionPhaseLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.addFooterView(activity.progressView, null, false);
    }
}
