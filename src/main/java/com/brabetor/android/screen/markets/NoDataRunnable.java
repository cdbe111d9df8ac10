/*
 * Applies a no-data notification to a match markets activity, reached through the query callback
 * it holds: the empty-data text and the waiting view are both hidden and the view pager is shown.
 */
package com.brabetor.android.screen.markets;

import android.view.View;

import com.motwin.android.log.Logger;

class NoDataRunnable implements Runnable {
    final MatchMarketsActivity.MatchQueryCallback controller;

    NoDataRunnable(MatchMarketsActivity.MatchQueryCallback callback) {
        this.controller = callback;
    }

    @Override
    public void run() {
        Logger.i(MatchMarketsActivity.TAG, "CQ response No Data Notif", "Nodata");
        controller.activity.emptyDataTextView.setVisibility(View.GONE);
        controller.activity.waitingView.setVisibility(View.GONE);
        controller.activity.viewPager.setVisibility(View.VISIBLE);
    }
}
