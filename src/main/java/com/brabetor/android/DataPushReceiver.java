/*
 * Handles data pushes from the Capptain reach SDK by logging them: string payloads are logged
 * whole, binary ones only by their decoded length, and both handlers return true.
 */
package com.brabetor.android;

import android.content.Context;
import android.util.Log;

import com.motwin.android.log.Logger;
import com.ubikod.capptain.android.sdk.reach.CapptainReachDataPushReceiver;

public class DataPushReceiver extends CapptainReachDataPushReceiver {
    /**
     * {@inheritDoc}
     */
    @Override
    protected Boolean onDataPushStringReceived(Context context, String registrationId, String data) {

        Log.d("DataPushReceiver", "String data push message received: " + data);

        return true;
    }

    @Override
    protected Boolean onDataPushBase64Received(Context context, String registrationId, byte[] data,
            String providerId) {
        Logger.i("DataPushReceiver", "Data push (binary)  %s bytes (decoded) ", data.length);

        return true;
    }
}
