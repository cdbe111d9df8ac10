/*
 * Removes the loading footer if one is attached, then rebuilds the adapter's groups from
 * buildGroupList, for the list load handler's activity.
 */
package com.brabetor.android.screen.live;

class LoaderResetListRunnable implements Runnable {

    final LiveActivity.ListLoadHandler handler;

    LoaderResetListRunnable(LiveActivity.ListLoadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.activity.footerView != null) {
            handler.activity.listView
                    .removeFooterView(handler.activity.footerView);
            // Setting the field to null marks the footer as removed, so a later run skips the
            // removal.
            handler.activity.footerView = null;
        }

        handler.activity.adapter.setGroupList(
                handler.activity.buildGroupList(), true);
    }
}
