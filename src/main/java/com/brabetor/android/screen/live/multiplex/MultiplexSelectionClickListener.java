/*
 * Handles a tap on a selection button. It captures the button for the bet animation, records an
 * add-bet analytics event with the selection id, then adds or removes the selection and shows the
 * advanced betting slip screen.
 */
package com.brabetor.android.screen.live.multiplex;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.motwin.android.log.Logger;

class MultiplexSelectionClickListener implements View.OnClickListener {
    final MultiplexMatchCursorAdapter adapter;

    MultiplexSelectionClickListener(MultiplexMatchCursorAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BettingSlipSelection selectionTag = (BettingSlipSelection) view.getTag();

        // A view without a BettingSlipSelection tag does nothing; the tag's selection id must be
        // non-null for the tracking call.
        if (selectionTag != null) {

            Logger.i(MultiplexMatchCursorAdapter.TAG, "MultiplexMatchCursorAdapter: click to display selection, selectionTag non null: %s", selectionTag.toString());
            Logger.i("Selection", "Click on Selection :%s", selectionTag.toString());

            // start betting slip item animation:
            BetAnimationManager.getInstance().captureButton(view);

            // track action
            AnalyticsTracker.trackAddBet(selectionTag.getSelectionId().toString());

            // The screen change comes last, after the button has been captured and the event
            // tracked.
            adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(selectionTag);

        }
    }
}
