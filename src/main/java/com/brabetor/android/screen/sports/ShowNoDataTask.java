package com.brabetor.android.screen.sports;

class ShowNoDataTask implements Runnable {

    final SportsActivity activity;

    ShowNoDataTask(SportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs showNoDataFooter on the UI thread, as posted by noData.
        activity.showNoDataFooter();
    }
}
