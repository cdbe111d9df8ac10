/*
 * Reacts to a new category choice in the horizontal category list by working directly on fields of
 * LiveMatchActivity. It clears the expandable list, stores the first selected id as the activity's
 * category and asks liveMarketsSource for that category's market cursors. It then either shows
 * market groups or a no-data state, picked by whether the category is the favorite one and whether
 * markets exist.
 */
package com.brabetor.android.screen.live;

import android.database.MatrixCursor;
import android.view.View;

import com.brabetor.android.model.M;
import com.brabetor.android.screen.HorizontalListView;
import com.motwin.android.log.Logger;

import java.util.List;

class CategorySelectionListener implements HorizontalListView.OnSelectionChangeListener {

    final LiveMatchActivity activity;

    CategorySelectionListener(LiveMatchActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onSelectionChanged(HorizontalListView listView,
			long[] ids) {
		// The list is emptied before any branch runs, so every path starts from no groups.
		activity.expandableAdapter.setGroupList(activity.emptyGroupList(), true);
		List<MatrixCursor> cursors;
		if (ids.length > 0) {
			// Only the first selected category is used
            activity.categoryId = (int) ids[0];
            cursors = activity.liveMarketsSource.getMarketCursors(activity.categoryId, activity.sportType);
            // A favorite category with no markets shows no-data state 0, but only once resumedFlag
            // is set; before that the emptied list is left as it is.
            if (!activity.hasMarkets() && M.LB1CategoriesTable.CATEGORY_ID_FAVORITE
                    .equals(activity.categoryId)) {
                if (activity.resumedFlag) {
                    activity.expandableAdapter.setGroupList(activity.emptyGroupList(), true);
                    activity.updateNoDataView(0);
                }
            } else if (!M.LB1CategoriesTable.CATEGORY_ID_FAVORITE
                    .equals(activity.categoryId) && cursors.size() == 0) {
                if (activity.resumedFlag) {                 	
                	Logger.i("TEST", "ContinuousQueryView: CATEGORY NULL");
                    activity.expandableAdapter.setGroupList(activity.emptyGroupList(), true);
                    activity.updateNoDataView(2);
                }
            } else {
                activity.mContinousQueryView.setVisibility(View.GONE);
                activity.expandableAdapter.setGroupList(activity.buildMarketGroups(), true);
            }
		} else {
            // An empty selection re-checks the "all" category instead of leaving nothing checked.
            activity.mCategoryListView.setItemChecked(
                    M.LB1CategoriesTable.CATEGORY_ID_ALL.longValue(), true);
		}
	}
}
