/*
 * Maps the checked radio button of the header's bet type group to the selection manager's mode.
 * The live button sets true, the upcoming button sets false, and any other id also falls back to
 * false.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.widget.RadioGroup;

import com.brabetor.android.R;
import com.brabetor.android.screen.bettingslip.SelectionManager;

class BetTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
  final BettingSlipHeaderDelegate header;

  BetTypeChangeListener(BettingSlipHeaderDelegate aThis) {
    header = aThis;
  }

  public void onCheckedChanged(RadioGroup radioGroup, int i) {
    Boolean mode;
    switch (i) {
      case R.id.betting_slip_bet_type_upcoming_radiobutton:
        mode = false;
        break;
      case R.id.betting_slip_bet_type_live_radiobutton:
        mode = true;
        break;
      default:
        mode = false;
    }
    SelectionManager.getInstance().setMode(mode);
  }
}
