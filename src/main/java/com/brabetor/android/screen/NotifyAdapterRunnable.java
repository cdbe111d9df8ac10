/*
 * When run, fetches the adapter currently set on the activity's expandable list and calls
 * notifyDataSetChanged only if it is a BaseExpandableListAdapter. Other adapters, or none, are
 * left alone.
 */
package com.brabetor.android.screen;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;

class NotifyAdapterRunnable implements Runnable {

    final GenericSlidingExpandableListActivity activity;

    NotifyAdapterRunnable(GenericSlidingExpandableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ExpandableListAdapter adapter = activity.listView.getExpandableListAdapter();
        if (adapter instanceof BaseExpandableListAdapter) {
            ((BaseExpandableListAdapter) adapter).notifyDataSetChanged();
        }
    }
}
