/*
 * Click listener that records a deposit webview event through AnalyticsTracker first, then opens
 * the deposit webview on the account activity.
 */
package com.brabetor.android.screen.account;

import android.view.View;

import com.brabetor.android.analytics.AnalyticsTracker;

class RefreshClickListener implements View.OnClickListener {
    final AccountActivity activity;

    RefreshClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        // Track deposit webview opening
        AnalyticsTracker.trackDepositWebview();
        activity.openDepositWebView();
    }
}
