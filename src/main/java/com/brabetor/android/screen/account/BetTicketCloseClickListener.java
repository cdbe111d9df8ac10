/*
 * Click listener that closes the bet ticket activity by calling finish on it; the clicked view is
 * ignored.
 */
package com.brabetor.android.screen.account;

import android.view.View;

class BetTicketCloseClickListener implements View.OnClickListener {
    final AccountBetTiketActivity activity;

    BetTicketCloseClickListener( AccountBetTiketActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        activity.finish();
    }
}
