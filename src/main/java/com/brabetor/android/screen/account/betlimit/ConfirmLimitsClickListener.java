package com.brabetor.android.screen.account.betlimit;

import android.view.View;

class ConfirmLimitsClickListener implements View.OnClickListener {
    final BetLimitActivity activity;

    ConfirmLimitsClickListener(BetLimitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity checks the fields and sends the limits.
        activity.submitLimits();
    }
}
