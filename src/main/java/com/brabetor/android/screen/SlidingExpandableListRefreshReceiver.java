/*
 * Receives a broadcast and, without reading it, calls refreshList on the owning
 * GenericSlidingExpandableListActivity; no active-state check is made at this point.
 */
package com.brabetor.android.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SlidingExpandableListRefreshReceiver extends BroadcastReceiver {

    final GenericSlidingExpandableListActivity activity;

    SlidingExpandableListRefreshReceiver(GenericSlidingExpandableListActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshList();
    }


}
