/*
 * Each time the footer radio group's checked button changes, the change is logged and the owner
 * refreshes its bet views. The checked id itself is not used.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.widget.RadioGroup;

import com.motwin.android.log.Logger;

class FooterSectionChangeListener implements RadioGroup.OnCheckedChangeListener {
  final AdvancedBettingSlipContent owner;

  FooterSectionChangeListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
    Logger.i(AdvancedBettingSlipContent.logTag, "updateFooterSections onCheckedChanged ");
    owner.refreshBetViews();
  }
}
