/*
 * Click listener that only calls the owner's placeSystemBet, whichever view was clicked.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

class ShowSummaryClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;

  ShowSummaryClickListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onClick(View view) {
    owner.placeSystemBet();
  }
}
