package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

import com.brabetor.android.analytics.IntentFactory;

class OpenBetDetailsClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;
  private final boolean isLive;
  private final Integer eventId;
  private final Integer marketId;
  private final Integer selectionId;

  OpenBetDetailsClickListener(AdvancedBettingSlipContent aThis, boolean isLive, Integer eventId,
      Integer marketId, Integer selectionId) {
    owner = aThis;
    this.isLive = isLive;
    this.eventId = eventId;
    this.marketId = marketId;
    this.selectionId = selectionId;
  }

  public void onClick(View view) {
    // The summary is closed, without updating the slip, before the match screen starts. Live bets open the
    // live match, and others open the match markets.
    owner.closeSummaryBet(isLive, false);
    if (isLive) {
      owner.parentActivity.startActivity(IntentFactory.getLiveMatchIntent(
          owner.parentContainer.getContext(), eventId, marketId, null, selectionId, null, false));
    } else {
      owner.parentActivity.startActivity(IntentFactory.getMatchMarketsIntent(
          owner.parentContainer.getContext(), eventId, marketId, selectionId, null));
    }
  }
}
