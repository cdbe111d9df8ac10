/*
 * Click handler that reads a MatchBean from the clicked view's tag and, if one is set, asks the
 * adapter's activity to show that match screen with a final false flag.
 */
package com.brabetor.android.screen.home;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

/**
 * Opens the screen of the clicked match.
 */
class MatchClickListener implements View.OnClickListener {
    final CarouselAdapter adapter;

    MatchClickListener(CarouselAdapter p_adapter) {
        adapter = p_adapter;
    }

    @Override
    public void onClick(View p_view) {
        MatchBean l_match;
        // Views without a tag are ignored.
        if ((l_match = (MatchBean) p_view.getTag()) != null) {

            adapter.mActivity.displayMatchScreen(l_match.matchId,
                    l_match.sportId,
                    l_match.matchLabel,
                    l_match.competitionPhaseId,
                    l_match.matchCaption,
                    false);
        }
    }
}
