package com.brabetor.android.screen.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Keeps the team lists of the slider expanded: group clicks are consumed.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final CustomRightSlider slider;

    GroupClickListener(CustomRightSlider slider) {
        this.slider = slider;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
