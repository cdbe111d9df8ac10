/*
 * Adds or removes the betting selection tagged on a tapped button through the activity.
 */
package com.brabetor.android.screen.live;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class LiveSelectionClickListener implements View.OnClickListener {

	final LiveSelectionCursorAdapter adapter;

	LiveSelectionClickListener(LiveSelectionCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		BettingSlipSelection selection = (BettingSlipSelection) view.getTag();
		// Views with no tagged selection do nothing; otherwise the button is captured for the bet
		// animation and the bet is tracked before the activity toggles the selection.
		if (selection != null) {
			BetAnimationManager.getInstance().captureButton(view);
			AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
			adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
		}
	}
}
