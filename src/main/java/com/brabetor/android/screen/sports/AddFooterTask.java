package com.brabetor.android.screen.sports;

class AddFooterTask implements Runnable {
    final SportsActivity activity;

    AddFooterTask(SportsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Adds the current status view as a non-selectable footer on the UI thread.
        activity.listView.addFooterView(activity.continuousQueryView, null, false);
    }
}
