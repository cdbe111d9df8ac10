/*
 * Opens the match screen for the MatchBean stored as the tapped view's tag, passing the bean's
 * ids, label and caption and a final true argument through the adapter's activity; a view without
 * a bean tag is ignored.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.view.View;

import com.brabetor.android.screen.ui.model.MatchBean;

class MatchScreenClickListener implements View.OnClickListener {

	final CalendarMarketCursorAdapter adapter;

	MatchScreenClickListener(CalendarMarketCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		final MatchBean bean = (MatchBean) v.getTag();
		if (bean == null) {
			return;
		}
		
		adapter.mActivity.displayMatchScreen(bean.matchId, bean.sportId, bean.matchLabel, bean.competitionPhaseId, bean.matchCaption, true);
	}
}
