/*
 * Stand-in for the Capptain Reach data-push receiver base class
 * (com.ubikod.capptain.android.sdk.reach.CapptainReachDataPushReceiver), which no package registry
 * serves. There is no Capptain service here, so no data push ever arrives: broadcasts are accepted
 * and ignored.
 */
package com.ubikod.capptain.android.sdk.reach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class CapptainReachDataPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    protected abstract Boolean onDataPushStringReceived(Context context, String category, String body);

    protected abstract Boolean onDataPushBase64Received(Context context, String category, byte[] decodedBody,
            String encodedBody);
}
