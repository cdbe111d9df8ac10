/*
 * Returns false for every group click, so ExpandableListView applies its default handling and
 * toggles the tapped group.
 */
package com.brabetor.android.screen.live;

import android.view.View;
import android.widget.ExpandableListView;

class DefaultGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final LiveMatchActivity activity;

    DefaultGroupClickListener(LiveMatchActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        return false;
    }
	
}
