package com.brabetor.android.screen.sports;

class HideProgressTask implements Runnable {
    final SportsActivity activity;

    HideProgressTask(SportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Hides the action bar progress indicator; it is posted from the timeout callback.
        activity.setProgressBarInActionBar(false);
    }
}
