/*
 * Handles taps on the buttons of a three-selection block. It reads the BettingSlipSelection that
 * setUpSingleSelection tagged, captures the button, tracks the bet and passes the selection to the
 * adapter's activity.
 */
package com.brabetor.android.screen.live.market;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class ThreeSelectionClickListener implements View.OnClickListener {
    final LiveThreeSelectionCursorAdapter adapter;

    ThreeSelectionClickListener(LiveThreeSelectionCursorAdapter self) {
        adapter = self;
    }

    @Override
    public void onClick(View view) {
        BettingSlipSelection selection = (BettingSlipSelection) view.getTag();

        // Untagged views are ignored, so nothing is tracked or toggled for them.
        if (selection != null) {
            BetAnimationManager.getInstance().captureButton(view);
            AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
            // Adds or removes the selection through the activity and shows the advanced betting
            // slip screen.
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
        }
    }
}
