/*
 * Consumes every group click by returning true, so tapping a group header never triggers the
 * list's default expand or collapse.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {
  final AdvancedBettingSlipContent owner;

  ExpandableGroupClickListener(AdvancedBettingSlipContent aThis) {
    owner = aThis;
  }

  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
    return true;
  }
}
