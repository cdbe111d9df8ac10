package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;

  ConfirmClickListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onClick(View view) {
    // Closes the summary for the placement manager's current mode, updating the slip.
    owner.closeSummaryBet(owner.betPlacementManager.isLive(), true);
  }
}
