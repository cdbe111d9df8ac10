/*
 * Leaves the bet summary and returns to the editable slip for the given amount. It removes the
 * new-offer footer if present, swaps the summary container for the content view and clears the
 * validating flag. It then notifies the stake change, sets the simple bet to zero and the combined
 * bet to the amount. When the slider is enabled, it also resets the system slider to the System2
 * caption, rebuilds the footer slider for the current selection count, sets slider state 1 and
 * refreshes its view and warnings, before tracking the reset with the bet id.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.screen.GenericSliderView;
import com.brabetor.android.screen.bettingslip.SelectionManager;

class ResetBetClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;
  private final int betId;
  private final float amount;

  ResetBetClickListener(AdvancedBettingSlipContent aThis, float amount, int betId) {
    owner = aThis;
    this.amount = amount;
    this.betId = betId;
  }

  public void onClick(View view) {
    if (owner.newOfferFooterView != null) {
      owner.summaryList.removeFooterView(owner.newOfferFooterView);
      // Nulled after removal, so a later reset skips the footer removal.
      owner.newOfferFooterView = null;
    }
    owner.betSummaryContainer.setVisibility(View.GONE);
    owner.contentRootView.setVisibility(View.VISIBLE);
    SelectionManager.getInstance().setValidating(false);
    owner.selectionManager.notifyStakeChanged(owner.selectionManager.getSelectionCount());
    owner.simpleBetView.initCurrentPlacingBet(0.0F);
    owner.combinedBetView.initCurrentPlacingBet(amount);
    if (owner.selectionManager.isSliderEnabled()) {
      owner.systemSliderBetView.initCurrentPlacingBet(amount);
      owner.systemBetType.setCaption("System2");
      GenericSliderView footerSliderView =
          (GenericSliderView) owner.footerView.findViewById(R.id.slider_view);
      footerSliderView.setUpSliderSystemView(owner.getSelectionSize());
      // State 1 means a later ExpandCollapseClickListener click calls placeSystemSliderBet rather
      // than the full variant.
      owner.systemSliderState = 1;
      owner.refreshSystemSliderView(amount);
      owner.updateSystemFooterWarnings();
    }
    AnalyticsTracker.trackBetReset(betId);
  }

}
