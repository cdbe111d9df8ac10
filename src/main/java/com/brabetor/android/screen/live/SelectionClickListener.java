/*
 * Handles a tap on a bet selection button whose tag holds a BettingSlipSelection. It captures the
 * button for the bet animation and flips the button's selected state against what SelectionManager
 * currently holds. It then logs the selection, records an add-bet analytics event and passes the
 * selection to the activity, which adds or removes it and opens the advanced betting slip. An
 * untagged view does nothing.
 */
package com.brabetor.android.screen.live;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.motwin.android.log.Logger;

class SelectionClickListener implements View.OnClickListener {

    final MarketCursorAdapter adapter;

    SelectionClickListener(MarketCursorAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        BettingSlipSelection selection = (BettingSlipSelection) v.getTag();
        if (selection != null) {
            BetAnimationManager.getInstance().captureButton(v);
            // The check runs before the activity updates SelectionManager. An already held
            // selection therefore shows as unselected, the state it will have once removed, and a
            // new one shows as selected.
            if (SelectionManager.getInstance().isSelected(
                    selection.getSelectionId(), selection.isLive())) {
                v.setSelected(false);
            } else {
                v.setSelected(true);
            }
            Logger.i("Selection", "Click on Selection :%s", selection.toString());
            // The add-bet event is tracked on every tap, including taps that remove a selection.
            AnalyticsTracker.trackAddBet(selection.getSelectionId().toString());
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selection);
        }
    }
	
}
