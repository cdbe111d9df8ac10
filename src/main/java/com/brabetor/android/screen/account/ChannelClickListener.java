/*
 * Click listener that logs the user out by passing the activity's client channel to its
 * authentication helper's logOut.
 */
package com.brabetor.android.screen.account;

import android.view.View;

class ChannelClickListener implements View.OnClickListener {
    final AccountActivity activity;
    ChannelClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        activity.authenticationHelper.logOut( activity.getClientChannel() );
    }
}
