/*
 * Returns true for every group header click, so ExpandableListView treats the click as handled and
 * does not expand or collapse the group.
 */
package com.brabetor.android.screen.live;

import android.view.View;
import android.widget.ExpandableListView;

class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final LiveMatchActivity activity;

    ConsumeGroupClickListener(LiveMatchActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return true;
    }
}
