/*
 * Runnable that, when run, tells the owning activity's expandable list adapter that its data
 * changed so the list redraws.
 */
package com.brabetor.android.screen;

import android.widget.BaseExpandableListAdapter;

class ExpandableListNotifyRunnable implements Runnable {

    final GenericExpandableListActivity activity;

    ExpandableListNotifyRunnable(GenericExpandableListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only BaseExpandableListAdapter has notifyDataSetChanged, so other adapters, or a null
        // one, are skipped.
        if(activity.listView.getExpandableListAdapter() instanceof BaseExpandableListAdapter){
            ((BaseExpandableListAdapter)activity.listView.getExpandableListAdapter()).notifyDataSetChanged();
        }
    }
}
