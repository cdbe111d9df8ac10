/*
 * Turns off the action bar progress indicator of the activity behind the list load handler when
 * run.
 */
package com.brabetor.android.screen.live;

class LoaderProgressHideRunnable implements Runnable {

    final LiveActivity.ListLoadHandler handler;

    LoaderProgressHideRunnable(LiveActivity.ListLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity
                .setProgressBarInActionBar(false);
    }
}
