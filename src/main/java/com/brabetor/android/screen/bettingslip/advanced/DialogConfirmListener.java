/*
 * Handles the mode-switch confirmation dialog. A positive click switches the selection manager to
 * the mode held in the owner's pendingConfirmation and broadcasts a delete intent; neutral,
 * negative and cancel do nothing.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import com.brabetor.android.screen.ui.DialogFragmentListener;
import com.brabetor.android.screen.bettingslip.broadcast.DeleteIntentBroadcastUtils;

class DialogConfirmListener implements DialogFragmentListener {
  final AdvancedBettingSlipContent owner;

  DialogConfirmListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void onDialogFragmentPositiveClick() {
    // pendingConfirmation must be set before the dialog is shown, because a null value would fail
    // on booleanValue.
    owner.selectionManager.switchMode(owner.pendingConfirmation.booleanValue());
    DeleteIntentBroadcastUtils.sendDeleteIntent(owner.parentContainer.getContext());
  }

  public void onDialogFragmentNeutralClick() {
  }

  public void onDialogFragmentNegativeClick() {
  }

  public void onDialogFragmentCancelled() {
  }
}
