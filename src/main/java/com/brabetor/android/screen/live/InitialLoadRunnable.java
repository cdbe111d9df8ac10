/*
 * Once the expandable adapter exists, hides the continuous query view, fills the list with market
 * groups, sets resumedFlag and shows the category cursor; while the adapter is null, a run does
 * nothing.
 */
package com.brabetor.android.screen.live;

import android.view.View;

class InitialLoadRunnable implements Runnable {

    final LiveMatchActivity activity;

    InitialLoadRunnable(LiveMatchActivity activity) {
        this.activity = activity;
    }

	public void run() {
		if (activity.expandableAdapter != null) {
            activity.mContinousQueryView.setVisibility(View.GONE);
            activity.expandableAdapter.setGroupList(activity.buildMarketGroups(), true);
            // CategorySelectionListener shows no-data views only after this flag is set.
            activity.resumedFlag = true;
            activity.showCategoryCursor();
		}
	}

}
