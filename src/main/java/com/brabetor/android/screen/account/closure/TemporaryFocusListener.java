/*
 * Opens the temporary screen's date picker when the date field gains focus and no picker is
 * already open.
 */
package com.brabetor.android.screen.account.closure;

import android.view.View;

/**
 * Show the date picker dialog when focus is gained
 */
class TemporaryFocusListener implements View.OnFocusChangeListener {
    final TemporaryClosureActivity activity;

    TemporaryFocusListener(TemporaryClosureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.canShowDatePicker && hasFocus) {
            activity.canShowDatePicker = false;
            activity.showDatePicker();
        }
    }
}
