/*
 * Reacts to a client update broadcast by recording the update URL in global settings and showing
 * an update dialog on the splash screen. It writes the activity's package-private updateDialog
 * field, and SplashScreenActivity checks that field before navigating away, so a shown dialog
 * keeps the user on the splash screen. A new dialog is created only while that field is null.
 */
package com.brabetor.android.screen.splashscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.brabetor.android.R;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.broadcast.ClientUpdateIntent;

class ClientUpdateReceiver extends BroadcastReceiver {

    final SplashScreenActivity activity;

    ClientUpdateReceiver(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other intent type throws IllegalArgumentException.
        Preconditions.checkArgument(intent instanceof ClientUpdateIntent, "Unexpected intent type %s", intent);
        ClientUpdateIntent clientUpdateIntent = (ClientUpdateIntent) intent;

        String url = clientUpdateIntent.getUrl();
        boolean mandatory = clientUpdateIntent.isMandatory();
        String title = clientUpdateIntent.getTitle();
        String message = clientUpdateIntent.getMessage();

        // StringUtils.startsWith is null-safe, so a null URL fails both tests and is only logged;
        // nothing is stored or shown.
        if (!org.apache.commons.lang.StringUtils.startsWith(url, "http://") && !org.apache.commons.lang.StringUtils.startsWith(url, "https://")) {
            Log.e(SplashScreenActivity.TAG, "Unrecognize application update URL: " + url);
        } else {
            GlobalSettingsManager gsm = GlobalSettingsManager.getInstance();
            gsm.setApplicationUpdate(Uri.parse(url), mandatory);

            if (activity.updateDialog == null) {
                // An optional update offers update and ignore buttons; a mandatory one offers
                // update only and passes true as the last flag.
                if (!mandatory) {
                    activity.updateDialog = AlertDialogFragment.newInstance(
                            title,
                            message,
                            activity.getResources().getString(R.string.button_update),
                            activity.getResources().getString(R.string.button_ignore),
                            null,
                            -1, true, false, false);

                } else {
                    activity.updateDialog = AlertDialogFragment.newInstance(
                            title,
                            message,
                            activity.getResources().getString(R.string.button_update),
                            null,
                            null,
                            -1, true, false, true);
                }
                activity.updateDialog.setListener(new UpdateDialogListener(this));
                activity.updateDialog.show(activity);
            }
        }
    }
}
