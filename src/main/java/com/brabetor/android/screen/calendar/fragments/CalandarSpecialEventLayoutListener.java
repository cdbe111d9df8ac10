/*
 * Global layout listener that the special-event screen registers on its day header; its callback
 * takes no action.
 */
package com.brabetor.android.screen.calendar.fragments;

import android.view.ViewTreeObserver;

class CalandarSpecialEventLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final CalandarSpecialEvent owner;

  CalandarSpecialEventLayoutListener(final CalandarSpecialEvent owner) {
      this.owner = owner;
  }

  @Override
  public void onGlobalLayout() {
  }
}
