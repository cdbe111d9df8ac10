/*
 * Handles a click on a view tagged with a BettingSlipSelection. It first captures the button for
 * the bet animation, then records an add-bet analytics event with the selection id, then has the
 * adapter's activity add or remove the selection and show the advanced betting slip. Views without
 * a tag are ignored.
 */
package com.brabetor.android.screen.home;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.bettingslip.bet.animation.BetAnimationManager;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class SelectionClickListener
        implements View.OnClickListener {
    final CarouselAdapter adapter;

    SelectionClickListener(CarouselAdapter p_adapter) {
        adapter = p_adapter;
    }

    @Override
    public void onClick(View p_view) {
        BettingSlipSelection l_selection = (BettingSlipSelection) p_view.getTag();
        if (l_selection != null) {
            BetAnimationManager.getInstance().captureButton(p_view);

            AnalyticsTracker.trackAddBet(l_selection.getSelectionId().toString());
            this.adapter.mActivity.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(l_selection);
        }
    }
}
