/*
 * Child-click handler for the market list: when the clicked child's id is -1, it raises that
 * group's row limit to maxRows (1000) and redraws the adapter. It returns true for every child, so
 * each click is treated as consumed.
 */
package com.brabetor.android.screen.markets.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;

class GroupChildClickListener implements ExpandableListView.OnChildClickListener {
    final PreliveMatchMarketFragment fragment;

    GroupChildClickListener(final PreliveMatchMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
        final AdvancedExpandableListAdapter.ExpandableGroup group =
                (AdvancedExpandableListAdapter.ExpandableGroup) parent.getExpandableListAdapter().getGroup(groupPosition);
        if (id == -1) {
            group.setCurrentLimit(PreliveMatchMarketFragment.maxRows.intValue());
            fragment.favoriteAdapter.notifyDataSetChanged();
        }

        return true;
    }
}
