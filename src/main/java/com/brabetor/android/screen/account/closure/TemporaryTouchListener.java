/*
 * Opens the date picker on a touch down on the date field when the activity's gate allows it.
 */
package com.brabetor.android.screen.account.closure;

import android.view.MotionEvent;
import android.view.View;

/**
 * Show the date picker dialog when touched
 */
class TemporaryTouchListener implements View.OnTouchListener {
    final TemporaryClosureActivity activity;

    TemporaryTouchListener(TemporaryClosureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Only ACTION_DOWN does anything; every other action falls through with no effect.
            case (MotionEvent.ACTION_DOWN) :
                if (activity.canShowDatePicker) {
                    activity.showDatePicker();
                }
            case (MotionEvent.ACTION_MOVE) :
            case (MotionEvent.ACTION_UP) :
            case (MotionEvent.ACTION_CANCEL) :
            case (MotionEvent.ACTION_OUTSIDE) :
            default :
        }
        // Returning false leaves the event unconsumed, so the EditText still takes focus; the
        // focus listener then finds the gate cleared.
        return false;
    }
}
