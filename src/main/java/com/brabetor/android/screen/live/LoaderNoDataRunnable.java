/*
 * Shows the activity's no-data message, with false as the second argument, for the activity
 * reached through the list load handler.
 */
package com.brabetor.android.screen.live;

class LoaderNoDataRunnable implements Runnable {

    final LiveActivity.ListLoadHandler handler;

    LoaderNoDataRunnable(LiveActivity.ListLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity
                .showNoDataMessage(handler.activity.getNoDataMessage(),
                        false);
    }
}
