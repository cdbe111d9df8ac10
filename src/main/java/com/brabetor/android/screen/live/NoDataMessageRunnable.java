/*
 * Shows the activity's own no-data message, with false as the second argument, when run.
 */
package com.brabetor.android.screen.live;

class NoDataMessageRunnable implements Runnable {

    final LiveActivity activity;

    NoDataMessageRunnable(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showNoDataMessage(
                activity.getNoDataMessage(), false);
    }
}
