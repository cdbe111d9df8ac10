/*
 * Toggles the system slider bet. State 0 calls placeSystemSliderFullBet, and any other state calls
 * placeSystemSliderBet.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

class ExpandCollapseClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;

  ExpandCollapseClickListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onClick(View view) {
    if (owner.systemSliderState == 0) {
      owner.placeSystemSliderFullBet();
    } else {
      owner.placeSystemSliderBet();
    }
  }
}
