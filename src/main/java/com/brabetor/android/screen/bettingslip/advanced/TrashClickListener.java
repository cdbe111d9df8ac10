/*
 * Forwards a trash tap to the header's deleteTrashListener, when one is set. It passes the Boolean
 * mode that bindHeaderViewData stored in the view's tag, and a missing tag counts as upcoming
 * (false).
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;

class TrashClickListener implements View.OnClickListener {
  final BettingSlipHeaderDelegate header;

  TrashClickListener(BettingSlipHeaderDelegate aThis) {
    header = aThis;
  }

  public void onClick(View view) {
    if (header.deleteTrashListener != null) {
      boolean live = view.getTag() == null ? false : (Boolean) view.getTag();
      header.deleteTrashListener.onTrashClicked(live);
    }
  }
}
