/*
 * Stand-in for the Moblin tracking-pixel SDK (com.moblin.pxl.MoblinTracker), which no package
 * registry serves. Only the member the app calls, under the (obfuscated) name it calls: the call is
 * accepted and nothing is sent.
 */
package com.moblin.pxl;

import android.content.Context;

public class MoblinTracker {

    private MoblinTracker() {
    }

    public static void a(Context context, boolean enabled) {
    }
}
