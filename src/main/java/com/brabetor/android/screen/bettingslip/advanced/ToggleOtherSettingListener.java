/*
 * Logs every change of the switch. Only when it becomes checked does it write a value to the other
 * slip setting; unchecking writes nothing.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.widget.CompoundButton;

import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;

class ToggleOtherSettingListener implements CompoundButton.OnCheckedChangeListener {
  final AdvancedBettingSlipContent owner;

  ToggleOtherSettingListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    Logger.i(AdvancedBettingSlipContent.logTag, " isChecked %s ", isChecked);
    if (isChecked) {
      // Inside this branch isChecked is true, so the ternary yields false and false is the value
      // stored.
      GlobalSettingsManager.getInstance().setOtherSlipSettingEnabled(isChecked ? false : true);
    }
  }
}
