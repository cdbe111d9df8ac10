/*
 * Handles taps on the buttons of a two-selection row: it reads the BettingSlipSelection tag set by
 * TwoSelectionCursorAdapter, captures the button for the bet animation, tracks the add-bet, and
 * has the navigator add or remove the selection.
 */
package com.brabetor.android.screen.markets;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class TwoSelectionClickListener implements View.OnClickListener {
    final TwoSelectionCursorAdapter adapter;

    TwoSelectionClickListener(TwoSelectionCursorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {

        final BettingSlipSelection currentSelection = (BettingSlipSelection) v.getTag();
        // An untagged button is ignored; a tagged one must carry a non-null selection id for the
        // tracking call.
        if (currentSelection != null) {
            BetAnimationManager.getInstance().captureButton(v);
            AnalyticsTracker.trackAddBet(currentSelection.getSelectionId().toString());
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(currentSelection);
        }
    }
}
