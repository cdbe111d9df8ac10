/*
 * Click handler that opens the markets screen for the MatchBean tagged on the clicked view,
 * passing its match, sport, phase and caption.
 */
package com.brabetor.android.screen.home;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MatchMarketsClickListener2 implements View.OnClickListener {
	
	final MarketCursorAdapter adapter;
	
	MatchMarketsClickListener2(MarketCursorAdapter adapter) {
		
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		MatchBean match = (MatchBean) view.getTag();
		// Clicks on views with no tag do nothing.
		if (match != null) {
			adapter.mActivity.displayMatchMarketsScreen(match.matchId, match.sportId, match.competitionPhaseId, match.matchCaption);
		}
	}
}
