/*
 * Opens the match markets screen with the id, sport, phase and caption of the MatchBean tagged on
 * the tapped view; views without a bean do nothing.
 */
package com.brabetor.android.screen.live;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MatchMarketsClickListener implements View.OnClickListener {

    final MarketCursorAdapter adapter;

    MatchMarketsClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MatchBean bean = (MatchBean) view.getTag();
        if (bean != null) {
        	adapter.mActivity.displayMatchMarketsScreen(bean.matchId, bean.sportId, bean.competitionPhaseId, bean.matchCaption);
        }
    }
}
