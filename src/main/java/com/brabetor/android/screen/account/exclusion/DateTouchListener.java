/*
 * Touch handler that opens the date picker on the first finger-down on the date field, under the
 * same canOpenDatePicker gate as the focus handler.
 */
package com.brabetor.android.screen.account.exclusion;

import android.view.MotionEvent;
import android.view.View;

class DateTouchListener implements View.OnTouchListener {

    final TemporaryExclusionActivity activity;

    DateTouchListener(TemporaryExclusionActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            if (activity.canOpenDatePicker) {
                activity.openDatePicker();
            }
            break;
        }
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the EditText still runs its normal touch
        // handling, including taking focus. The cleared flag then keeps the focus handler from
        // opening a second picker.
        return false;
    }

}
