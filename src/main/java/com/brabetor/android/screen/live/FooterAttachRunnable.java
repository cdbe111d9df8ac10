/*
 * Adds the owning activity's footer view to its list view, with no data object and marked not
 * selectable, when run.
 */
package com.brabetor.android.screen.live;

class FooterAttachRunnable implements Runnable {

    final LiveActivity.NoDataLoadHandler owner;


    FooterAttachRunnable(LiveActivity.NoDataLoadHandler noDataLoadHandler) {
        this.owner = noDataLoadHandler;
    }

    @Override public void run() {
        owner.activity.listView.addFooterView(owner.activity.footerView, null, false);
    }


}
