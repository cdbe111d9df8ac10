/*
 * Group click listener for the bet ticket list that consumes every group click, so the list's
 * default expand and collapse on tap never runs.
 */
package com.brabetor.android.screen.account;

import android.view.View;
import android.widget.ExpandableListView;

class BetTicketGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AccountBetTiketActivity activity;
    BetTicketGroupClickListener( AccountBetTiketActivity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
        return true;
    }
}
