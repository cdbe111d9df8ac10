/*
 * Stand-in for the Capptain analytics SDK helper (com.ubikod.capptain.android.sdk.CapptainAgentUtils),
 * which no package registry serves. Only the member the app calls.
 */
package com.ubikod.capptain.android.sdk;

public class CapptainAgentUtils {

    private CapptainAgentUtils() {
    }

    /**
     * Name under which an activity is reported: its simple class name.
     */
    public static String buildCapptainActivityName(Class<?> activityClass) {
        return activityClass.getSimpleName();
    }
}
