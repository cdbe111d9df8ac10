package com.brabetor.android.screen.calendar.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An extension of a broadcast receiver, which is being used by the {@link GenericExpandableFragment} to listen updates
 */
class FragmentRefreshReceiver extends BroadcastReceiver {

    /**
     * The fragment, which needs refresh
     */
    final GenericExpandableFragment fragment;

    /**
     * Constructor of the broadcast receiver which can refresh data of a {@link GenericExpandableFragment}
     *
     * @param fragment expandable fragment, which need refresh
     */
    FragmentRefreshReceiver(GenericExpandableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast this receiver gets refreshes the fragment; the intent's action and
        // extras are never read.
        fragment.refresh();
    }
}
