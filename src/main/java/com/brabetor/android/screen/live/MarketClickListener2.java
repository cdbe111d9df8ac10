/*
 * Handles taps on a market selection button. The button's selected state is set to the opposite of
 * what SelectionManager reports; the tap is then animated, tracked, and passed to the activity to
 * add or remove the selection.
 */
package com.brabetor.android.screen.live;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class MarketClickListener2 implements View.OnClickListener {

    final MarketCursorAdapter adapter;

    MarketClickListener2(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BettingSlipSelection selection = (BettingSlipSelection) view.getTag();
        if (selection != null) {
        	// The state is read before the activity toggles the selection, so a bet that is
        	// already selected is shown as unselected, and an unselected bet is shown as selected.
        	if(SelectionManager.getInstance().isSelected(selection.getSelectionId(), selection.isLive())) {
        		view.setSelected(false);
        	} else {
        		view.setSelected(true);
        	}
        	BetAnimationManager.getInstance().captureButton(view);
        	AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
        }
    }
}
