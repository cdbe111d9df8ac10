/*
 * Reacts to a new selection in the category strip by making the first checked id the fragment's
 * current category, swapping in the category cursor and rebuilding the market groups. An empty
 * selection re-checks the "all categories" item instead of clearing the filter. Afterwards the
 * no-favourite footer is shown only for category -3 when the fragment has no favourite markets,
 * and is hidden otherwise.
 */
package com.brabetor.android.screen.markets.fragments;

import android.view.View;

import com.brabetor.android.model.M;
import com.brabetor.android.screen.HorizontalListView;
import com.motwin.android.log.Logger;

class CategorySelectListener implements HorizontalListView.OnSelectionChangeListener {
    final PreliveMatchMarketFragment fragment;

    CategorySelectListener(final PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(final HorizontalListView horizontalListView, final long[] checkedItems) {
        if (checkedItems.length > 0) {
            fragment.categoryId = (int) checkedItems[0];
            fragment.updateCategoryCursor();
            fragment.favoriteAdapter.setGroupList(fragment.createMarketGroups(), true);

        } else {
            //Check the "all categories" item
            fragment.categoryListView.setItemChecked((long) M.SB2CategoriesTable.CATEGORY_ID_ALL.intValue(), true);
        }
        Logger.i("Test", "Value of mLastCategorieId: %s", fragment.categoryId);
        if (fragment.categoryId == -3 && !fragment.hasFavorite()) {
            fragment.noFavoriteView.setVisibility(View.VISIBLE);
        } else {
            fragment.noFavoriteView.setVisibility(View.INVISIBLE);
        }
    }
}
