/*
 * Shows the activity's no-data message, with false as the second argument, for the activity
 * reached through the no-data load handler.
 */
package com.brabetor.android.screen.live;

class LoaderNoDataAltRunnable implements Runnable {

    final LiveActivity.NoDataLoadHandler handler;

    LoaderNoDataAltRunnable(LiveActivity.NoDataLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity
                .showNoDataMessage(handler.activity.getNoDataMessage(),
                        false);
    }
}
