/*
 * Responds to a change in favorites by redrawing the category filter list and then rebuilding the
 * market groups. If the favorite category is on screen, it also calls showCategoryCursor and
 * passes true to setGroupList; otherwise it passes false. Neither the change string nor entityId
 * is read.
 */
package com.brabetor.android.screen.live;

import android.util.Log;

import com.brabetor.android.model.M;

class FavoriteUpdateListener implements FavoriteStore.FavoriteChangeListener {
    final LiveMatchActivity activity;

    FavoriteUpdateListener(LiveMatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFavoritesChanged(String change, Integer entityId) {
        Log.d("TEST","favorite updated");
        // The cast needs the category list adapter to be a CategoryFilterCursorAdapter; any other
        // adapter throws ClassCastException.
        LiveMatchActivity.CategoryFilterCursorAdapter filterCursorAdapter = (LiveMatchActivity.CategoryFilterCursorAdapter) activity.mCategoryListView
                .getAdapter();
        filterCursorAdapter.notifyDataSetChanged();
        if (M.LB1CategoriesTable.CATEGORY_ID_FAVORITE.equals(activity.categoryId)) {
        	activity.showCategoryCursor();
            activity.expandableAdapter.setGroupList(activity.buildMarketGroups(),
                    true);
        } else {
            // Notify data update
            Log.d("TEST","Notify list adapter data set changed");
            activity.expandableAdapter.setGroupList(activity.buildMarketGroups(), false);
        }
    }
}
