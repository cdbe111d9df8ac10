/*
 * Handles child clicks in the competition-phase markets list by expanding or collapsing a group
 * when its footer row is tapped.
 */
package com.brabetor.android.screen.markets;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;

class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {
    final CompetitionPhaseMarketsActivity activity;

    ExpandableChildClickListener(CompetitionPhaseMarketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // The group is cast before the id is checked, so every child click requires the adapter's
        // groups to be ExpandableGroup.
        final AdvancedExpandableListAdapter.ExpandableGroup parentGroup = (AdvancedExpandableListAdapter.ExpandableGroup) parent
                .getExpandableListAdapter().getGroup(groupPosition);

        // an id of -1 marks the group's footer row
        if (id == -1L) {
            parentGroup.toggle(CompetitionPhaseMarketsActivity.ANIMATION_DURATION);
            // Notifying the activity's adapter redraws the list after the toggle.
            activity.adapter.notifyDataSetChanged();
        }
        // Returning true consumes every child click, including those that trigger nothing.
        return true;
    }
}
