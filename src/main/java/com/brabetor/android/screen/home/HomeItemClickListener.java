/*
 * Handles taps on carousel items. The item's MatchBean, read from the list adapter, opens the live
 * match screen when the activity's carousel cursor marks the match as live, and the match markets
 * screen otherwise.
 */
package com.brabetor.android.screen.home;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.brabetor.android.screen.ui.model.MatchBean;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    HomeItemClickListener(HomeActivity p_activity) {
        this.activity = p_activity;
    }

    @Override
    public void onItemClick(AdapterView<?> p_adapterView,
                            View p_view,
                            int p_position,
                            long p_id) {


        // The adapter's item id is narrowed to int and used as the match id for the live screen;
        // the non-live branch uses the bean's matchId instead.
        int matchId = (int) ((Adapter) p_adapterView.getAdapter()).getItemId(p_position);
        // isLive is stored as an integer where any nonzero value means live, e.g. 1 or 2 both take
        // the live branch and 0 takes the markets branch.
        boolean l_isLive = this.activity.carouselCursor.getInt(this.activity.carouselCursor
                .getColumnIndex("isLive")) == 0 ? false : true;
        if (l_isLive) {
            MatchBean l_match = (MatchBean) ((Adapter) p_adapterView.getAdapter()).getItem(p_position);

            activity.displayMatchScreen(
                    matchId,
                    l_match.sportId,
                    l_match.matchLabel,
                    l_match.competitionPhaseId,
                    l_match.matchCaption,
                    false);
        } else {
            MatchBean l_match = (MatchBean) ((Adapter) p_adapterView
                    .getAdapter()).getItem(p_position);

            this.activity.displayMatchMarketsScreen(l_match.matchId,
                    l_match.sportId, l_match.competitionPhaseId,
                    l_match.matchCaption);
        }
    }
}
