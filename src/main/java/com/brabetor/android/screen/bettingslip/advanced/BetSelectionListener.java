/*
 * Reacts to a system bet type picked in a spinner. It builds a new BetSlipSelection from the
 * chosen item and stores it as the owner's systemBetType, then redraws the system view with the
 * stake currently being placed.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;
import android.widget.AdapterView;

import com.brabetor.android.screen.bettingslip.BetSlipSelection;

class BetSelectionListener implements AdapterView.OnItemSelectedListener {
  final AdvancedBettingSlipContent owner;

  BetSelectionListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    BetSlipSelection bt = (BetSlipSelection) adapterView.getItemAtPosition(i);
    owner.systemBetType = new BetSlipSelection(bt);
    owner.refreshSystemView(owner.systemBetView.getCurrentPlacingBet());
  }

  public void onNothingSelected(AdapterView<?> adapterView) {
  }

}
