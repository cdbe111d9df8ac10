/*
 * Click handler that opens the match screen for the MatchBean tagged on the clicked view, passing
 * false as the last argument.
 */
package com.brabetor.android.screen.home;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MatchClickListener2 implements View.OnClickListener {
	
	final MarketCursorAdapter adapter;
	
	MatchClickListener2(MarketCursorAdapter adapter) {
		
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		MatchBean match = (MatchBean) view.getTag();
		// Clicks on views with no tag do nothing.
		if (match != null) {
			adapter.mActivity.displayMatchScreen(match.matchId, match.sportId, match.matchLabel, match.competitionPhaseId, match.matchCaption, false);
		}
	}
}
