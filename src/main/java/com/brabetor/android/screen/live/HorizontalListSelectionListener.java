/*
 * Reacts to a sport being picked in the horizontal list. The first selected id becomes the
 * activity's selected position, the sport filter is reset, then the groups and list are rebuilt
 * from the sport cursor and refreshed.
 */
package com.brabetor.android.screen.live;

import com.brabetor.android.screen.HorizontalListView;

class HorizontalListSelectionListener implements HorizontalListView.OnSelectionChangeListener {

    final LiveActivity activity;

    HorizontalListSelectionListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionChanged(HorizontalListView listView,
                                   long[] selectedIds) {
        if (selectedIds.length > 0) {

            // The first selected id is used as the sport id
            activity.selectedPosition = (int) selectedIds[0];

            activity.sportFilter
                    .reset();

            activity.adapter.setGroupList(activity.buildSportGroups(), true);
            activity.updateList(activity.getSportCursor(), true);
            activity.refresh();
        }
        // No selection: reset the checked item
        else {
            // With an empty selection, -1 is passed to the list view as the checked item.
            activity.sportListView.setItemChecked(-1L, true);
        }
    }

}
