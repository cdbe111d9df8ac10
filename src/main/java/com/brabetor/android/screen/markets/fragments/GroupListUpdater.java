/*
 * Runnable that onPositionSelected(1) posts to the UI thread to show the no-data group in place of
 * the waiting view. It does nothing before the list has an adapter, or when the category is -3.
 */
package com.brabetor.android.screen.markets.fragments;

import android.view.View;

class GroupListUpdater implements Runnable {
    final PreliveMatchMarketFragment fragment;

    GroupListUpdater(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.createNoDataGroups(8).isEmpty() &&
                fragment.categoryId != -3) {
            fragment.favoriteAdapter.setGroupList(fragment.createNoDataGroups(8), false);
            // the no-data message takes the place of the waiting view
            fragment.waitingView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
        }
    }
}
