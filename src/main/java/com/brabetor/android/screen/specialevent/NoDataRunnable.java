package com.brabetor.android.screen.specialevent;

import android.view.View;

/**
 * This runnable is responsible of updating the UI to indicate that no data could be retrieved for a
 * continuous query.
 */
class NoDataRunnable implements Runnable {

    // Reference to the parent activity
    final SpecialEventRankingActivity activity;

    /**
     * Default constructor setting the parent activity.
     * 
     * @param activity
     *            The parent activity
     */
    NoDataRunnable(SpecialEventRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the status block again, since onDataChanged hides it, and replaces the in-progress
        // message with the no-data message.
        activity.continuousQueryView.setVisibility(View.VISIBLE);
        activity.continuousQueryView.updateBlock(activity.getNoDataMessage(), false, 0);
    }
}
