/*
 * Adds the activity's footer view to its list as a non-selectable footer with no data object when
 * run.
 */
package com.brabetor.android.screen.live;

class LoaderFooterAddRunnable implements Runnable {

    final LiveActivity.ListLoadHandler handler;

    LoaderFooterAddRunnable(LiveActivity.ListLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.listView.addFooterView(handler.activity.footerView,
                null, false);
    }
}
