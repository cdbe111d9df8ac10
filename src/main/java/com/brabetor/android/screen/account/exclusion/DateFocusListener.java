/*
 * Focus handler that opens the date picker when the date field gains focus. It is gated by the
 * activity's canOpenDatePicker flag, which openDatePicker clears and a cancelled dialog sets
 * again.
 */
package com.brabetor.android.screen.account.exclusion;

import android.view.View;

class DateFocusListener implements View.OnFocusChangeListener {

    final TemporaryExclusionActivity activity;

    DateFocusListener(TemporaryExclusionActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // This flag is shared with DateTouchListener. A touch that also focuses the field
        // therefore opens only one picker, because the first call clears the flag.
        if(activity.canOpenDatePicker) {
            if (hasFocus) {
                activity.openDatePicker();
            }
        }
    }
}
