/*
 * Toggles the tapped group's caption in a favorite store. Group id 9 selects the live store and
 * any other id selects the prelive store, keyed by the adapter's sport type. Adding also records a
 * live or prelive analytics event; removing does not.
 */
package com.brabetor.android.screen.live;

import android.util.Log;
import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;

class FavoriteToggleClickListener implements View.OnClickListener {

    final FavoriteExpandableListAdapter adapter;

    FavoriteToggleClickListener(FavoriteExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        //Disabling view button while the favorite is toggled.
        view.setEnabled(false);
        view.setClickable(false);

        FavoriteExpandableListAdapter.GroupTag tag = (FavoriteExpandableListAdapter.GroupTag) view.getTag();
        String groupCaption = tag.getGroupCaption();

        int storetype = 0;
        switch (tag.getGroupId()) {
            case 9:
                storetype = FavoriteStore.STORE_TYPE_LIVE;
                break;

            default:
                storetype = FavoriteStore.STORE_TYPE_PRELIVE;
                break;

        }
        FavoriteStore store = FavoriteStore.getInstance(storetype);

        // containsFavorite decides the direction, so a second click on the same group undoes the
        // first.
        if (store.containsFavorite(groupCaption, adapter.mSportType)) {
            Log.d("FavoriteExpandable", "remove to favorite :" + groupCaption);

            store.removeFavorite(groupCaption, adapter.mSportType);
        } else {
            Log.d("FavoriteExpandable", "add to favorite :" + groupCaption);
            if (tag.getGroupId() == 9) {
                AnalyticsTracker.trackAddFavoriteLive(groupCaption, adapter.mSportCaption);
            } else {
                AnalyticsTracker.trackAddFavoritePrelive(groupCaption, adapter.mSportCaption);
            }
            store.addFavorite(groupCaption, adapter.mSportType);
        }

        //Reenabling view button
        view.setEnabled(true);
        view.setClickable(true);
    }
}
