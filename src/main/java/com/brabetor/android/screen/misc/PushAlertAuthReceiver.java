/*
 * Broadcast receiver for the push alert configuration screen that reacts to authentication state
 * changes. On a transition to logged in, it reloads the favorite matches and then restarts the
 * activity's alerts manager. Every other state is ignored.
 */
package com.brabetor.android.screen.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationStateChangedIntent;
import com.brabetor.android.favorites.authentication.FavoriteMatchesManager;

class PushAlertAuthReceiver extends BroadcastReceiver {

    final PushAlertConfigurationActivity activity;

    PushAlertAuthReceiver(PushAlertConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast assumes only AuthenticationStateChangedIntent instances are delivered here. Any
        // other intent type throws ClassCastException.
        AuthenticationManager.AuthenticationState state = ((AuthenticationStateChangedIntent) intent).getAuthenticationState();

        switch (state) {
            case AUTHENTICATION_STATE_LOGGED_IN:
                Log.d(PushAlertConfigurationActivity.TAG, "onReceive : AUTHENTICATION_STATE_LOGGED_IN");

                FavoriteMatchesManager.getInstance(activity).reload();
                activity.alertsManager.restart();
                break;
            default:
                break;
        }
    }
}
