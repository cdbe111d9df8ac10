package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

import com.brabetor.android.screen.ui.model.BettingSlipSelection;

class ShowBetClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;
  private final BettingSlipSelection selection;
  private final boolean isLive;

  ShowBetClickListener(AdvancedBettingSlipContent aThis, BettingSlipSelection selection,
      boolean isLive) {
    owner = aThis;
    this.selection = selection;
    this.isLive = isLive;
  }

  public void onClick(View view) {
    // On click, adds or removes the suggested selection in its stored mode and returns to the slip.
    owner.onSuggestionSelected(selection, isLive);
  }
}
