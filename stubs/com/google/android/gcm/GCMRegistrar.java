/*
 * Stand-in for the GCM client helper com.google.android.gcm.GCMRegistrar (gcm.jar from the Android
 * SDK extras, which no package registry serves). It plays the device and the push service: the
 * registration id lives in the device's SharedPreferences, and register/unregister answer with the
 * broadcast the push service would send, which GCMBroadcastReceiver hands to the app's
 * GCMIntentService (onRegistered/onUnregistered). Only the members the app calls.
 */
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /**
     * Every device here can receive pushes: nothing to check.
     */
    public static void checkDevice(Context context) {
    }

    /**
     * The manifest entries are not inspected: nothing to check.
     */
    public static void checkManifest(Context context) {
    }

    /**
     * @return the stored registration id, or "" when the device is not registered.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    /**
     * Issues a registration id for the given senders, keeps it on the device and tells the app.
     */
    public static void register(Context context, String... senderIds) {
        final String registrationId = "device-" + UUID.randomUUID().toString();
        getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();

        final Intent reply = newReply(context);
        reply.putExtra(EXTRA_REGISTRATION_ID, registrationId);
        context.sendBroadcast(reply);
    }

    /**
     * Drops the stored registration id and tells the app which id was dropped ("" if none).
     */
    public static void unregister(Context context) {
        final String registrationId = getRegistrationId(context);
        getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();

        final Intent reply = newReply(context);
        reply.putExtra(EXTRA_UNREGISTERED, registrationId);
        context.sendBroadcast(reply);
    }

    /**
     * Nothing is held for the caller between calls: nothing to release.
     */
    public static void onDestroy(Context context) {
    }

    private static Intent newReply(Context context) {
        final Intent reply = new Intent(ACTION_REGISTRATION);
        reply.setPackage(context.getPackageName());
        reply.addCategory(context.getPackageName());
        return reply;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
