package com.brabetor.android.screen.account.completion.recovery;

import android.view.MotionEvent;
import android.view.View;

/**
 * Class is used to block touch events on all views while a request is running.
 */
class TouchBlocker implements View.OnTouchListener {

    final CompletionRecoveryActivity activity;

    TouchBlocker(CompletionRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so views beneath the waiting view never receive it.
        return true;
    }
}
