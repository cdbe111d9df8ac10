/*
 * Click listener that reads the SocialShare stored as the clicked view's tag and passes it to
 * share on the confirmation adapter's context.
 */
package com.brabetor.android.screen.account;

import android.view.View;

import com.brabetor.android.model.SocialShare;

class ShareClickListener implements View.OnClickListener {
    final ConfirmationBetListAdapter adapter;
    ShareClickListener( ConfirmationBetListAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View v ) {
        final SocialShare socialShare = (SocialShare) v.getTag();
        adapter.context.share( socialShare );

    }
}
