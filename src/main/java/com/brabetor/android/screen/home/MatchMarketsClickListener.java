/*
 * Click handler that reads a MatchBean from the clicked view's tag and, if one is set, asks the
 * adapter's activity to open that match's markets screen with its match, sport and competition
 * phase ids and its caption.
 */
package com.brabetor.android.screen.home;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

/**
 * Opens the markets screen of the clicked match.
 */
class MatchMarketsClickListener implements View.OnClickListener {
    final CarouselAdapter adapter;

    MatchMarketsClickListener(CarouselAdapter p_adapter) {
        adapter = p_adapter;
    }

    @Override
    public void onClick(View p_view) {
        MatchBean l_match;
        if ((l_match = (MatchBean) p_view.getTag()) != null) {

            adapter.mActivity.displayMatchMarketsScreen(l_match.matchId,
                    l_match.sportId,
                    l_match.competitionPhaseId,
                    l_match.matchCaption);
        }
    }
}
