/*
 * Runnable that calls the owner's contentListener.onRefresh and does nothing while no listener is
 * set.
 */
package com.brabetor.android.screen.bettingslip.advanced;

class RefreshRunnable implements Runnable {
  final AdvancedBettingSlipContent owner;

  RefreshRunnable(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public void run() {
    if (owner.contentListener != null) {
      owner.contentListener.onRefresh();
    }
  }
}
