package com.brabetor.android.screen.specialevent;

/**
 * This runnable is responsible of hiding the progress status at the end of the sync.
 */
class SyncHideProgressRunnable implements Runnable {

    // Reference to the parent activity
    final SpecialEventRankingActivity activity;

    /**
     * Default constructor setting the parent activity.
     * 
     * @param activity
     *            The parent activity
     */
    SyncHideProgressRunnable(SpecialEventRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted through runOnUiThread after an IN_SYNC status. It holds a strong reference to the
        // activity until it runs.
        activity.setProgressBarInActionBar(false);
    }
}
