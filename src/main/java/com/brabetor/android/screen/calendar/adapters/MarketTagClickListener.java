/*
 * Handles a tap on a market cell whose tag is a BettingSlipSelection. It captures the tapped view
 * for the bet animation and records an add-bet analytics event with the selection id. It then
 * passes the selection to the activity held by CalendarMarketCursorAdapter, which adds or removes
 * it and shows the betting slip.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class MarketTagClickListener implements View.OnClickListener {
	
	final CalendarMarketCursorAdapter adapter;

	MarketTagClickListener(CalendarMarketCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		
		final BettingSlipSelection selection = (BettingSlipSelection) v.getTag();
		
		// Views without a selection tag are ignored.
		if (selection != null) {
//			process the bet animation
			BetAnimationManager.getInstance().captureButton(v);
			// analytics
			AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
			adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
		}
	}

}
