/*
 * Handles taps on child rows of the mailbox screen's expandable list. A row in the group keyed
 * "mailBox" opens the message at that child position, but only when the mailbox manager's cursor
 * exists and holds at least one row.
 */
package com.brabetor.android.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

import com.brabetor.android.screen.AdvancedExpandableListAdapter;

class MailBoxChildClickListener implements ExpandableListView.OnChildClickListener {

    final MailBoxActivity activity;

    MailBoxChildClickListener(MailBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        AdvancedExpandableListAdapter.ExpandableGroup group = (AdvancedExpandableListAdapter.ExpandableGroup) parent.getExpandableListAdapter().getGroup(groupPosition);
        if ("mailBox".equals(group.getKey())) {
            if (activity.mailBoxManager.getCursor() != null && activity.mailBoxManager.getCursor().getCount() > 0) {
                activity.openMessage(childPosition);
            }
        }

        // Returning false leaves the click unconsumed, so the list still runs its default
        // child-click handling.
        return false;
    }
}
