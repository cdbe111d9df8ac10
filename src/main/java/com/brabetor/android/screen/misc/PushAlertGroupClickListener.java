/*
 * Consumes every group header tap on the push alert list by returning true, so groups never expand
 * or collapse on click.
 */
package com.brabetor.android.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

class PushAlertGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final PushAlertConfigurationActivity activity;

    PushAlertGroupClickListener(PushAlertConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

}
