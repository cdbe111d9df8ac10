package com.brabetor.android.screen.markets;

import com.brabetor.android.screen.markets.fragments.GenericExpandableListFragment;
import com.motwin.android.log.Logger;

class AdapterRefreshRunnable implements Runnable {
    final MatchMarketsActivity activity;

    AdapterRefreshRunnable(MatchMarketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.i("Adapter", "trying to refresh the adapter !!");
        // Only the fragment on the current pager page is refreshed. A null from getFragmentAt means
        // nothing is refreshed.
        GenericExpandableListFragment fragment = activity.pagerAdapter.getFragmentAt(activity.viewPager
                .getCurrentItem());
        if (fragment != null) {
            fragment.refreshContent();

        }

    }
}
