/*
 * Click handler that reads the MatchBean tagged on the clicked view and opens the live screen for
 * its competition phase, sport and caption.
 */
package com.brabetor.android.screen.home;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;
import com.google.common.base.Preconditions;

class LiveClickListener implements View.OnClickListener {
	
	final MarketCursorAdapter adapter;
	
	LiveClickListener(MarketCursorAdapter adapter) {
		
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		MatchBean match = (MatchBean) view.getTag();
		// A missing tag throws here instead of being ignored.
		Preconditions.checkNotNull(match, "Tag cannot be null for HeaderView");
		adapter.mActivity.displayCompetitionPhaseLiveScreen(match.competitionPhaseId, match.sportId, match.matchCaption);
	}
}
