/*
 * Relays authentication broadcasts to a GenericActivity by reading the new state from the received
 * intent and passing it to the activity's onUpdateAuthentificationState.
 */
package com.brabetor.android.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationStateChangedIntent;

class AuthenticationStateReceiver extends BroadcastReceiver {

    final GenericActivity activity;

    AuthenticationStateReceiver(GenericActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cast assumes an AuthenticationStateChangedIntent arrives; any other Intent subclass
        // throws ClassCastException here.
        AuthenticationManager.AuthenticationState state = ((AuthenticationStateChangedIntent)intent).getAuthenticationState();
        activity.onUpdateAuthentificationState(state);
    }

}
