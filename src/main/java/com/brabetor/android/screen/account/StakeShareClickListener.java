/*
 * Click listener that reads the SocialShare stored as the clicked view's tag and passes it to
 * share on the stake adapter's activity.
 */
package com.brabetor.android.screen.account;

import android.view.View;

import com.brabetor.android.model.SocialShare;

class StakeShareClickListener implements View.OnClickListener {
    final StakeCursorAdapter adapter;
    StakeShareClickListener( StakeCursorAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View v ) {
        final SocialShare socialShare = (SocialShare) v.getTag();
        adapter.mActivity.share( socialShare );

    }
}
