/*
 * Stand-in for com.google.android.gcm.GCMBroadcastReceiver (gcm.jar from the Android SDK extras,
 * which no package registry serves). Named only in the manifest: it receives the push service's
 * broadcasts (registration replies and push messages) and passes each on to the app's intent
 * service, <application package>.GCMIntentService.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final Intent serviceIntent = new Intent(intent);
        serviceIntent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(serviceIntent);
    }
}
