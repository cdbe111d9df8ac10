/*
 * Opens the match screen for the MatchBean tagged on the tapped view, passing true as the last
 * flag; views without a bean are ignored.
 */
package com.brabetor.android.screen.live;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MatchClickListener2 implements View.OnClickListener {

    final MarketCursorAdapter adapter;

    MatchClickListener2(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MatchBean bean = (MatchBean) view.getTag();
        if (bean != null) {
        	adapter.mActivity.displayMatchScreen(bean.matchId, bean.sportId, bean.matchLabel, bean.competitionPhaseId, bean.matchCaption, true);
        }
    }
}
