/*
 * Swallows every tap on a group header of the mailbox list.
 */
package com.brabetor.android.screen.misc;

import android.view.View;
import android.widget.ExpandableListView;

class MailBoxGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final MailBoxActivity activity;

    MailBoxGroupClickListener(MailBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the list never expands or collapses a group on
        // tap.
        return true;
    }

}
