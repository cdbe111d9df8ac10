/*
 * On a click, reads the MatchBean stored as the view's tag and opens that match's markets screen
 * through the adapter's activity. Views with a null tag are ignored, and a tag of another type
 * throws ClassCastException.
 */
package com.brabetor.android.screen.live;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MarketClickListener implements View.OnClickListener {

    final MarketCursorAdapter adapter;

    MarketClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        MatchBean matchBean = (MatchBean) v.getTag();
        if (matchBean != null) {
            adapter.mActivity.displayMatchMarketsScreen(matchBean.matchId,
                    matchBean.sportId, matchBean.competitionPhaseId,
                    matchBean.matchCaption);
        }
    }
	
}
