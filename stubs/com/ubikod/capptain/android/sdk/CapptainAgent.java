/*
 * Stand-in for the Capptain analytics SDK agent (com.ubikod.capptain.android.sdk.CapptainAgent),
 * which no package registry serves. Only the members the app calls; every call is accepted and
 * nothing is sent anywhere.
 */
package com.ubikod.capptain.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class CapptainAgent {

    private static CapptainAgent instance;

    private CapptainAgent() {
    }

    public static synchronized CapptainAgent getInstance(Context context) {
        if (instance == null) {
            instance = new CapptainAgent();
        }
        return instance;
    }

    public void startActivity(Activity activity, String activityName, Bundle extras) {
    }

    public void endActivity() {
    }

    public void sendError(String errorName, Bundle extras) {
    }

    public void sendAppInfo(Bundle appInfo) {
    }
}
