/*
 * Opens the match markets screen for the MatchBean stored as the tapped view's tag, passing its
 * match id, sport id, phase id and caption through the adapter's activity; a view without a bean
 * tag is ignored.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MatchMarketsClickListener implements View.OnClickListener {

	final CalendarMarketCursorAdapter adapter;

	MatchMarketsClickListener(CalendarMarketCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final MatchBean bean = (MatchBean) v.getTag();
		if (bean == null) {
			return;
		}
		
		adapter.mActivity.displayMatchMarketsScreen(bean.matchId, bean.sportId, bean.competitionPhaseId, bean.matchCaption);
	}

}
