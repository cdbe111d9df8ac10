/*
 * Click handler for a bet selection button. The BettingSlipSelection tagged on the clicked view is
 * reported to analytics by its id, and the button is handed to the bet animation manager. The
 * activity then adds or removes the selection and shows the advanced betting slip screen.
 */
package com.brabetor.android.screen.home;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class SelectionClickListener2 implements View.OnClickListener {
	
	final MarketCursorAdapter adapter;
	
	SelectionClickListener2(MarketCursorAdapter adapter) {
		
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		BettingSlipSelection selection = (BettingSlipSelection) view.getTag();
		// Views with no tag are ignored.
		if (selection != null) {
			AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
			// The button is captured before the slip screen is shown.
			BetAnimationManager.getInstance().captureButton(view);
			adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
		}
	}
}
