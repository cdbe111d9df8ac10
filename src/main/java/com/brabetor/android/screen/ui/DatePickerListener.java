package com.brabetor.android.screen.ui;

import android.widget.DatePicker;

/**
 * Receives the result of a DatePickerDialogFragment.
 */
public interface DatePickerListener {

    /** A date was chosen. Month is 0-based, as in DatePickerDialog. */
    void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);

    /** The dialog was cancelled without a date. */
    void onDialogCancelled();
}
