/*
 * Returns true for every touch so the overlay it is attached to consumes all touches and the views
 * beneath it do not react.
 */
package com.brabetor.android.authentication.screen.cgulasttransactions;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final CguAndLastTransactionsActivity activity;

    ConsumeTouchListener(CguAndLastTransactionsActivity activity) {

        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
