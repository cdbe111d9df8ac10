package com.brabetor.android.screen.specialevent;

/**
 * This runnable is responsible of hiding the progress status at the end of a sync timeout.
 */
class TimeoutHideProgressRunnable implements Runnable {

    // Reference to the parent activity
    final SpecialEventRankingActivity activity;

    /**
     * Default constructor setting the parent activity.
     * 
     * @param activity
     *            The parent activity
     */
    TimeoutHideProgressRunnable(SpecialEventRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted after a query timeout. It only turns off the action bar progress and leaves the
        // list unchanged.
        activity.setProgressBarInActionBar(false);
    }
}
