package com.brabetor.android.screen.bettingslip.bet;

import android.view.View;

class PlaceClickListener implements View.OnClickListener {
    final SimpleCombinedBetActivity activity;

    PlaceClickListener(SimpleCombinedBetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Places the screen's bets; the activity shows the waiting view until the answer.
        activity.confirmPlacement();
    }
}
