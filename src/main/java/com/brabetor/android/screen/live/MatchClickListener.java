/*
 * On a click, reads the MatchBean in the view's tag and opens the match screen with its id, sport,
 * label, phase and caption, passing true. Untagged views are ignored, and a tag that is not a
 * MatchBean throws ClassCastException.
 */
package com.brabetor.android.screen.live;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MatchClickListener implements View.OnClickListener {

    final MarketCursorAdapter adapter;

    MatchClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        MatchBean matchBean = (MatchBean) v.getTag();
        if (matchBean != null) {
            adapter.mActivity.displayMatchScreen(matchBean.matchId,
                    matchBean.sportId, matchBean.matchLabel,
                    matchBean.competitionPhaseId, matchBean.matchCaption, true);
        }
    }
	
}
