/*
 * Group click listener for the bet ticket list that returns true for every group, whatever its
 * position or id.
 */
package com.brabetor.android.screen.account;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Used for nothing but blocking Clicks on a group
 */
class BetTicketGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final AccountBetTiketActivity activity;
    BetTicketGroupClickBlocker( AccountBetTiketActivity activity ) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
        // Returning true marks the click as handled, so the list never expands or collapses a
        // group on tap.
        return true;
    }
}
