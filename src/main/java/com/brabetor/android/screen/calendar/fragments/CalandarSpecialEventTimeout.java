/*
 * Timeout runnable for the special-event screen. If no query data has arrived when it runs, both
 * sections become empty and not loading, and the empty list and message are shown.
 */
package com.brabetor.android.screen.calendar.fragments;

class CalandarSpecialEventTimeout implements Runnable {
final CalandarSpecialEvent owner;

CalandarSpecialEventTimeout(final CalandarSpecialEvent owner) {
  this.owner = owner;
}

@Override
public void run() {
  if (!owner.dataReceived) {
      owner.matchesEmpty = true;
      owner.marketsEmpty = true;
      if (owner.liveGroup != null) {
          owner.liveGroup.setLoading(false);
      }
      if (owner.preliveGroup != null) {
          owner.preliveGroup.setLoading(false);
      }
      if (owner.adapter != null) {
          owner.adapter.setGroupList(owner.emptyGroupList(), true);
      }
      owner.updateEmptyView();
  }
}
}
