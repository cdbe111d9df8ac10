/*
 * Receives a broadcast and, ignoring its contents, asks the owning GenericExpandableListActivity
 * to run refreshListIfActive, which decides whether a refresh actually happens.
 */
package com.brabetor.android.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExpandableListRefreshReceiver extends BroadcastReceiver {

    final GenericExpandableListActivity activity;

    ExpandableListRefreshReceiver(GenericExpandableListActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshListIfActive();
    }


}
