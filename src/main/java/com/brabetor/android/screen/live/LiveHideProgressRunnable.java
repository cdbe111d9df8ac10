package com.brabetor.android.screen.live;

/**
 * Progress bar hider task.
 *
 */
class LiveHideProgressRunnable implements Runnable {
    /**
     * Holds the handler rather than the activity and reads its activity field when run.
     */
    final LiveActivity.NoDataLoadHandler handler;

    LiveHideProgressRunnable(LiveActivity.NoDataLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.setProgressBarInActionBar(false);
    }
}
