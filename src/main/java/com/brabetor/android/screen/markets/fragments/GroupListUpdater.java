package com.brabetor.android.screen.markets.fragments;

class GroupListUpdater implements Runnable {
    final PreliveMatchMarketFragment fragment;

    GroupListUpdater(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The first call only tests that the list is ready. Category -3 keeps its current groups.
        if (!fragment.createNoDataGroups(8).isEmpty() &&
                fragment.categoryId != -3) {
            fragment.favoriteAdapter.setGroupList(fragment.createNoDataGroups(8), false);
        }
    }
}
