/*
 * Picks the placement path from the selection manager's mode at click time: live mode calls
 * placeLiveBet, otherwise placeSimpleBet.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;

  ToggleClickListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onClick(View view) {
    if (owner.selectionManager.getLiveMode()) {
      owner.placeLiveBet();
    } else {
      owner.placeSimpleBet();
    }
  }

}
