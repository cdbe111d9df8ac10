/*
 * Click listener that closes the summary account activity by calling finish on it; the clicked
 * view is ignored.
 */
package com.brabetor.android.screen.account;

import android.view.View;

class SummaryCloseClickListener implements View.OnClickListener {
    final SummaryAccountActivity activity;
    SummaryCloseClickListener( SummaryAccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        activity.finish();
    }
}
