/*
 * Receives favourite-change notifications on behalf of a competition-phase markets activity and
 * takes no action on any of them.
 */
package com.brabetor.android.screen.markets;

import com.brabetor.android.screen.live.FavoriteStore;

class CompetitionPhaseLiveListener implements FavoriteStore.FavoriteChangeListener {
    final CompetitionPhaseMarketsActivity activity;

    CompetitionPhaseLiveListener(CompetitionPhaseMarketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFavoritesChanged(String eventCode, Integer eventId) {
    }
}
