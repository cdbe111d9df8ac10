/*
 * Receives Google Cloud Messaging callbacks. Registration and unregistration hand the device id to
 * DeviceRegistrarService, and errors are only logged. Each message becomes a status-bar
 * notification whose text is the "message" extra. The "isAccountDisplay" extra decides whether
 * IntentFactory wraps an account intent into the intent the notification opens.
 */
package com.brabetor.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.gcm.DeviceRegistrarService;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Broadcast receiver that handles messages from the Google Cloud Messaging service.
 */
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRegistered(final Context context, final String deviceId) {
        // Register the device.
        android.util.Log.d("GCMReceiver", "Registered: " + deviceId);
        DeviceRegistrarService.registerWithServer(this, deviceId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onUnregistered(final Context context, final String deviceId) {
        android.util.Log.d("GCMReceiver", "Unregistered: " + deviceId);
        // Unregister this device.
        if (!org.apache.commons.lang.StringUtils.isBlank(deviceId)) {
            DeviceRegistrarService.unregisterWithServer(this, deviceId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onError(final Context context, final String errorId) {
        // Log the error.
        android.util.Log.e("GCMReceiver", "Error: " + errorId);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onMessage(final Context context, final Intent message) {

        final Bundle messageBundle = message.getExtras();

        final String tickerText = this.getResources().getString(R.string.application_name);
        // launch date of the notification
        final long when = System.currentTimeMillis();
        // get message
        final String bodyMessage = messageBundle.getString("message");

        Intent myIntent = null;

        // The flag defaults to true, so a push without this extra also wraps the account intent.
        Boolean isAccountIntent = messageBundle.getBoolean("isAccountDisplay", true);

        if(isAccountIntent){
            final Intent gotoAccountIntent = IntentFactory.getAccountIntent(getApplicationContext(), false);
            myIntent = IntentFactory.getNotificationIntent(getApplicationContext(), gotoAccountIntent);

        }else{
            myIntent = IntentFactory.getNotificationIntent(getApplicationContext(), null);
        }



        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras, so notifications already showing open with the latest message's extras.
        final PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification is used to put the message in the top bar of the mobile
        final Notification myNotification = new Notification(R.drawable.application_icon_statusbar, bodyMessage, when);

        // Assigning rather than OR-ing sets auto-cancel as the only flag, so the notification is
        // removed when tapped.
        myNotification.flags = Notification.FLAG_AUTO_CANCEL;
        //Add vibration
        myNotification.defaults |= Notification.DEFAULT_VIBRATE;

        // Set intent for notification
        myNotification.setLatestEventInfo(getApplicationContext(), tickerText, bodyMessage, pi);
        final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // launch notification in the bar
        if (bodyMessage != null) {
            // The id comes from the text's hashCode, so two pushes with identical text replace one
            // entry instead of adding a second; a push with no text shows nothing.
            mNotificationManager.notify(bodyMessage.hashCode(), myNotification);
        }
    }

}
