/*
 * Broadcast receiver that asks the fragment it was built with to refresh its content on every
 * intent, whatever the context or intent holds.
 */
package com.brabetor.android.screen.markets.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentRefreshReceiver extends BroadcastReceiver {
    final GenericExpandableListFragment fragment;

    FragmentRefreshReceiver(final GenericExpandableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        fragment.refreshContent();
    }
}
