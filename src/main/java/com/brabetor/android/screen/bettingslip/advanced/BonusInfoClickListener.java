package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;
import android.widget.TextView;

import com.brabetor.android.R;

class BonusInfoClickListener implements View.OnClickListener {
  final AdvancedBettingSlipContent owner;

  BonusInfoClickListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onClick(View view) {
    // Shows the multiple-bet bonus text currently in the bonus body as a dialog.
    final TextView bonusBody = (TextView) owner.footerView.findViewById(R.id.bonus_body);
    owner.parentActivity.showDialog(bonusBody.getText().toString());
  }
}
