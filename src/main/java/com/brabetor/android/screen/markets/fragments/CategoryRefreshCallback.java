package com.brabetor.android.screen.markets.fragments;

import com.brabetor.android.screen.live.FavoriteStore;

/**
 * Ignores which favourite changed. It redraws the category strip, checks the current category
 * again and rebuilds the market groups.
 */
class CategoryRefreshCallback implements FavoriteStore.FavoriteChangeListener {
    final PreliveMatchMarketFragment fragment;

    CategoryRefreshCallback(PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFavoritesChanged(final String name, final Integer sport) {
        ((CategoryAdapter) fragment.categoryListView.getAdapter()).notifyDataSetChanged();
        fragment.categoryListView.setItemChecked(fragment.categoryId.longValue(), true);
        fragment.favoriteAdapter.setGroupList(fragment.createMarketGroups(), true);
    }
}
